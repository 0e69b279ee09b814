/*
 * Serves REST endpoints under /module/orgchange for an organization's committee terms. The
 * endpoints list terms with their positions, members and event logs, validate and save new or
 * edited terms, record delays and mid-term changes, delete terms and grant roles. Most reads and
 * writes are delegated to OrgChangeService. This controller adds per-row button flags, dictionary
 * names and reviewer opinions to list results, and runs the pre-save date checks in check.
 * addOrgChange and updateOrgChange call check on the same request map before saving, so the end
 * date, end year and current-term flag that check computes reach the service. The advance window
 * and delay cap come from config item ZZHJ001002, and alert texts are keyed by the codes declared
 * on the class.
 */
package com.calrenor.pd.dj.common.module.orgchange.orgchange.web;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrenor.kduck.bpm.application.service.BpmApplicationService;
import com.calrenor.kduck.bpm.domain.entity.BpmTask;
import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.module.datadictionary.service.DictDataItem;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.kduck.utils.BeanDefUtils;
import com.calrenor.kduck.web.annotation.ModelOperate;
import com.calrenor.kduck.web.annotation.ModelResource;
import com.calrenor.kduck.web.json.JsonObject;
import com.calrenor.kduck.web.swagger.ApiField;
import com.calrenor.kduck.web.swagger.ApiJsonRequest;
import com.calrenor.kduck.web.swagger.ApiJsonResponse;
import com.calrenor.pd.dj.common.module.globalmessage.annotations.AlertDefine;
import com.calrenor.pd.dj.common.module.globalmessage.annotations.AlertModuleGroup;
import com.calrenor.pd.dj.common.module.globalmessage.web.json.AlertJsonObject;
import com.calrenor.pd.dj.common.module.orgchange.link.query.OrgChangeLinkQuery;
import com.calrenor.pd.dj.common.module.orgchange.link.service.OrgChangeLink;
import com.calrenor.pd.dj.common.module.orgchange.log.query.OrgChangeLogQuery;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OCLog;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OCLogCreate;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OrgChangeLog;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OrgChangeLogService;
import com.calrenor.pd.dj.common.module.orgchange.orgchange.service.OrgChange;
import com.calrenor.pd.dj.common.module.orgchange.orgchange.service.OrgChangeService;
import com.calrenor.pd.dj.common.module.orgchange.user.service.OrgChangeUser;
import com.calrenor.pd.dj.common.module.partyuser.service.UserService;
import com.calrenor.pd.dj.common.module.pmd.core.service.BeanMapUtils;
import com.calrenor.pd.dj.common.util.ConfigUtils;
import com.calrenor.pd.dj.common.util.DataUtilsNew;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 组织换届部分controller
 */
@Api(tags = "组织换届-组织换届")
@ModelResource
@RestController
@AlertModuleGroup(value = {
        @AlertDefine(
                code = 100201,
                name = "组织换届-新增修改",
                content = "该届次的届满日期小于当前日期，是否设置为当届？如设置为当届，则被设置为“逾期未换届”，后续可提交延期申请。如该届次不是当届，请取消后先填写当届信息，再补充历史换届信息。")
        , @AlertDefine(
                code = 100202,
                name = "组织换届-新增修改",
                content = "该届的届满日期晚于当届的届满日期，须设置该届为当届，是否继续？")
        , @AlertDefine(
                code = 100203,
                name = "组织换届-新增修改",
                content = "您填写的换届日期：“换届日期”早于应换届时间（上一届届满日期或延期换届后届满日期）的前${month}个月，请修改换届日期后重新提交。")
        , @AlertDefine(
                code = 100204,
                name = "组织换届-新增修改",
                content = "填写往届信息时，您的届满日期不能晚于下一届换届日期后的${month}个月")
        , @AlertDefine(
                code = 100205,
                name = "组织换届-新增修改",
                content = "您现在填写的换届日期与其它届次的换届日期一致，请检查后重新填写。")
        , @AlertDefine(
                code = 100206,
                name = "组织换届-新增延期",
                content = "本次延期申请${m1}月后，本届共计延期${m2}月，已超过延期时间不超过${m3}个月的限制，请调整后重新申请")
        , @AlertDefine(
                code = 100207,
                name = "组织换届-删除换届",
                content = "当届委员会尚未进行系统授权，请到“党组织换届”功能中，对当届委员会进行“系统授权”之后再删除本届委员会。")
})
@RequestMapping("/module/orgchange")
public class OrgChangeController {

    // Generic data access, used here for direct entity reads by id (ORG_CHANGE, ORG_CHANGE_LOG),
    // for query beans and for the SQL built in deleteOrgChange.
    @Autowired
    private DefaultService defaultService;
    // Workflow service. It is used only to read the history tasks of a rejected log, so that the
    // reviewer's comment can be shown as its opinion.
    @Autowired
    private BpmApplicationService applicationService;
    // Holds the term business logic: listing, saving, delays, mid-term changes, deletion, role
    // refresh and reminders are all delegated to it.
    @Autowired
    private OrgChangeService orgChangeService;
    // Called only by logPass, to overwrite a log's approval state directly.
    @Autowired
    private OrgChangeLogService orgChangeLogService;
    // Read only by getLogInfo, to fetch the education of the members named in a log's content.
    @Autowired
    private UserService userService;
    // 调试接口 logPass 默认关闭，设置 orgchange.debug.log-pass=true 时才可直接修改审核状态
    @Value("${orgchange.debug.log-pass:false}")
    private boolean logPassEnabled;


    // The handlers reach every service through these getters rather than the fields, so a service
    // replaced through a setter is the one the handlers use.
    public DefaultService getDefaultService() {
        return defaultService;
    }

    public void setDefaultService(DefaultService defaultService) {
        this.defaultService = defaultService;
    }

    public BpmApplicationService getApplicationService() {
        return applicationService;
    }

    public void setApplicationService(BpmApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    public OrgChangeService getOrgChangeService() {
        return orgChangeService;
    }

    public void setOrgChangeService(OrgChangeService orgChangeService) {
        this.orgChangeService = orgChangeService;
    }

    public OrgChangeLogService getOrgChangeLogService() {
        return orgChangeLogService;
    }

    public void setOrgChangeLogService(OrgChangeLogService orgChangeLogService) {
        this.orgChangeLogService = orgChangeLogService;
    }

    public UserService getUserService() {
        return userService;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    // Wraps the service's answer for the pair (currentOrgId, orgId) as {processState: value}.
    // listOrgChangeByOrgId uses the same call to decide which approval-dependent buttons to show,
    // so the page and this endpoint agree.
    @GetMapping("processState")
    @ApiOperation("组织换届-检测当前组织进行组织换届是否需要走审批流程")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "currentOrgId", value = "当前组织组织id", paramType = "query", dataType = "String", required = true),
            @ApiImplicitParam(name = "orgId", value = "需要操作的组织id", paramType = "query", dataType = "String", required = true),
    })
    @ApiJsonResponse(
            name = "orgchange_processState",
            value = {
                    @ApiField(name = "processState", value = "是否需要审批流程", paramType = "query", dataType = "boolean", description = ""),
            }
    )
    public JsonObject processState(String currentOrgId, String orgId) {
        // The Boolean is passed through as returned; nothing here interprets it.
        Boolean processState = getOrgChangeService().processState(currentOrgId, orgId);
        return new JsonObject(ParamMap.
                create("processState", processState).toMap());
    }

    /**
     * @param currentOrgId 当前组织
     * @param orgId        操作组织id
     * @return 组织换届列表
     */
    @ModelOperate
    @GetMapping("listOrgChangeByOrgId")
    @ApiOperation("组织换届-列表查询【组织换届维护专用】")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "currentOrgId", value = "当前组织组织id", paramType = "query", dataType = "String", required = true),
            @ApiImplicitParam(name = "orgId", value = "组织id", paramType = "query", dataType = "String", required = true),
    })
    @ApiJsonResponse(
            name = "orgchange_listOrgChangeByOrgId",
            isArray = true,
            value = {
                    @ApiField(name = "orgchange.orgChangeId", value = "组织换届id", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "orgchange.orgId", value = "组织id", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "orgchange.sequenceNumber", value = "届次", paramType = "query", dataType = "int", description = ""),
                    @ApiField(name = "orgchange.generateDate", value = "委员会产生日期", paramType = "query", dataType = "Date", description = ""),
                    @ApiField(name = "orgchange.termOfOffice", value = "任期", paramType = "query", dataType = "int", description = ""),
                    @ApiField(name = "orgchange.endDate", value = "届满日期", paramType = "query", dataType = "Date", description = ""),
                    @ApiField(name = "orgchange.delayEndDate", value = "延期届满日期（注意 如果此字段不为空则说明做了延期，且此日期是延期届满日期）", paramType = "query", dataType = "Date", description = ""),
                    @ApiField(name = "orgchange.isCurrent", value = "是否当届", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "orgchange.fileGroupId", value = "附件组id", paramType = "query", dataType = "int", description = ""),
                    @ApiField(name = "linkList[].positionId", value = "岗位id", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "linkList[].positionName", value = "岗位名称", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "linkList[].userList[].userId", value = "党员id", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "linkList[].userList[].userName", value = "姓名", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "logList[].date", value = "时间", paramType = "query", dataType = "Date", description = ""),
                    @ApiField(name = "logList[].type", value = "类型 1委员会产生，2延期变动，3届中变动 ", paramType = "query", dataType = "int", description = ""),
                    @ApiField(name = "logList[].title", value = "显示内容", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "logList[].logId", value = "日志id", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "logList[].processState", value = "大事记状态【-1 无需审核，1保存，2已提交（审核中），3通过，4不通过】", paramType = "query", dataType = "int", description = ""),
                    @ApiField(name = "logList[].btnUpdate", value = "修改", paramType = "query", dataType = "boolean", description = ""),
                    @ApiField(name = "logList[].opinion", value = "意见", paramType = "query", dataType = "string", description = ""),
                    @ApiField(name = "btnAddChange", value = "新增-界中变动", paramType = "query", dataType = "boolean", description = ""),
                    @ApiField(name = "btnAddDelay", value = "新增-延期", paramType = "query", dataType = "boolean", description = ""),
                    @ApiField(name = "btnUpdate", value = "修改", paramType = "query", dataType = "boolean", description = ""),
                    @ApiField(name = "btnDelete", value = "删除", paramType = "query", dataType = "boolean", description = ""),
                    @ApiField(name = "btnRole", value = "授权", paramType = "query", dataType = "boolean", description = "")
            }
    )
    public JsonObject listOrgChangeByOrgId(String currentOrgId, String orgId) {
        // Builds the maintenance view row by row; row 0 is treated as the latest term. Each row
        // gets its position links with members attached and the flags btnUpdate, btnDelete,
        // btnRole, btnAddChange and btnAddDelay. Rejected logs get the reviewer's opinion. A
        // current term under approval has its stored data replaced by the pending log snapshot.
        // Finally, all link members are flattened into a top-level userList. Rows are ValueMaps
        // carrying orgchange, logList and userList, and they are rewritten in place.
        ValueMapList result = getOrgChangeService().listOrgChangeByOrgId(orgId);

        // Dictionary KZ27A gives the display name and sort order of a party-position code. Both
        // maps are keyed by item code and built once per request. Collectors.toMap throws
        // IllegalStateException if two dictionary items share a code.
        List<DictDataItem> kz27AList = DataUtilsNew.getDictDataItemList("KZ27A");
        Map<String, String> kz27AMap = kz27AList.stream().collect(Collectors.toMap(DictDataItem::getItemCode, DictDataItem::getItemName));
        Map<String, Integer> kz27AOrderNumberMap = kz27AList.stream().collect(Collectors.toMap(DictDataItem::getItemCode, DictDataItem::getOrderNum));
        // Evaluated once for the whole list. When true, the button rules below treat edits to the
        // current term as going through approval.
        Boolean processState = getOrgChangeService().processState(currentOrgId, orgId);
        for (int i = 0; i < result.size(); i++) {
            ValueMap valueMap = result.get(i);
            // Members arrive as one flat list per term. They are regrouped under their position
            // links only when the list is not empty.
            List<OrgChangeUser> dataList = valueMap.getValueAsValueMapList("userList").convertList(OrgChangeUser::new);
            OrgChange orgChange = valueMap.getValueAsValueMap("orgchange").convert(OrgChange::new);
            if (!CollectionUtils.isEmpty(dataList)) {
                // Links are queried per term by orgChangeId. A term with no members gets no
                // linkList at this step.
                QuerySupport queryBean = getDefaultService().getQuery(OrgChangeLinkQuery.class, ParamMap.create("orgChangeId", orgChange.getOrgChangeId()).toMap());
                List<OrgChangeLink> orgChangeLinks = getDefaultService().listForBean(queryBean, OrgChangeLink::new);
                // groupingBy throws NullPointerException if a member's linkId is null, because a
                // collector key cannot be null.
                Map<String, List<OrgChangeUser>> linkUsers = dataList.stream().collect(Collectors.groupingBy(OrgChangeUser::getLinkId));
                //将成员按 linkId 放进 linkList.userList，没有成员的岗位为空列表
                orgChangeLinks.forEach(orgChangeLink ->
                        orgChangeLink.put("userList", linkUsers.getOrDefault(orgChangeLink.getLinkId(), new ArrayList<>())));
                // Each link now carries its own userList. This linkList is what the flattening
                // step at the end reads, unless the pending-log swap replaces it.
                valueMap.put("linkList", orgChangeLinks);
            }
            // Element 0 is read as the term's newest log, both for the button rules and for the
            // snapshot swap, so each row needs at least one log entry.
            List<OrgChangeLog> logList = valueMap.getValueAsValueMapList("logList").convertList(OrgChangeLog::new);
            // lastState drives the latest-term rules in the else branch. In btnRole and
            // btnAddChange, && binds tighter than ||, so "not saved and not committed" is a single
            // operand. Example: approval required, current term, newest log committed gives
            // btnUpdate, btnDelete, btnRole, btnAddChange and btnAddDelay all false. The same term
            // with a passed newest log gets btnRole and both add buttons true, but still no update
            // or delete.
            Integer lastState = logList.get(0).getProcessState();
            // logType is consulted only later, when choosing whether to show the pending log's
            // content.
            Integer logType = logList.get(0).getLogType();
            OrgChangeLog lastLog = logList.get(0);
            /**
             * 根据审批状态处理按钮
             */
            if (i == 0) {
                //第一条为最新一届，根据其最新大事记的状态调整按钮
                //最新的大事记为不通过的委员会产生
                if (lastLog.getLogType().equals(OCLog.TYPE_CREATE) && lastLog.getProcessState().equals(OrgChangeLog.PROCESSSTATE_FAILED)) {
                    // A rejected committee-creation log leaves the latest term editable only. It
                    // cannot be deleted, authorized, extended or changed until the creation is
                    // corrected and resubmitted.
                    valueMap.put("btnUpdate", Boolean.TRUE);
                    valueMap.put("btnDelete", Boolean.FALSE);
                    valueMap.put("btnRole", Boolean.FALSE);
                    //只能修改，不能新增
                    valueMap.put("btnAddChange", Boolean.FALSE);
                    valueMap.put("btnAddDelay", Boolean.FALSE);
                } else {
                    //修改：无需审批时可显示；需要审批时仅非当届可显示
                    valueMap.put("btnUpdate", !processState || orgChange.getIsCurrent().equals(OrgChange.IS_CURRENT_NO));
                    //删除：非当届可显示
                    valueMap.put("btnDelete", orgChange.getIsCurrent().equals(OrgChange.IS_CURRENT_NO));
                    //授权按钮显示逻辑：
                    //当届，且无需审批或最新大事记不为保存或已提交状态
                    valueMap.put(
                            "btnRole",
                            orgChange.getIsCurrent().equals(OrgChange.IS_CURRENT_YES) && (!processState || !lastState.equals(OrgChangeLog.PROCESSSTATE_COMMIT) && !lastState.equals(OrgChangeLog.PROCESSSTATE_SAVE))
                    );
                    //新增界中变动按钮显示逻辑：
                    //无需审批、非当届，或最新大事记不为保存或已提交状态
                    valueMap.put(
                            "btnAddChange",
                            !processState || orgChange.getIsCurrent().equals(OrgChange.IS_CURRENT_NO) || !lastState.equals(OrgChangeLog.PROCESSSTATE_COMMIT) && !lastState.equals(OrgChangeLog.PROCESSSTATE_SAVE)
                    );
                    //新增延期按钮显示逻辑：与新增界中变动一致
                    valueMap.put("btnAddDelay", valueMap.get("btnAddChange"));
                }
            } else {
                // For rows after the first, a current flag means a term other than row 0 is still
                // marked current; that row gets no actions at all.
                if (orgChange.getIsCurrent().equals(OrgChange.IS_CURRENT_YES)) {
                    //非最新一届的当届数据，所有按钮都不显示
                    valueMap.put("btnUpdate", Boolean.FALSE);
                    valueMap.put("btnDelete", Boolean.FALSE);
                    valueMap.put("btnRole", Boolean.FALSE);
                    valueMap.put("btnAddChange", Boolean.FALSE);
                    valueMap.put("btnAddDelay", Boolean.FALSE);
                } else {
                    // An ordinary past term may be edited or deleted, but never authorized,
                    // extended or given a mid-term change, whatever the approval setting.
                    valueMap.put("btnUpdate", Boolean.TRUE);
                    valueMap.put("btnDelete", Boolean.TRUE);
                    valueMap.put("btnRole", Boolean.FALSE);
                    valueMap.put("btnAddChange", Boolean.FALSE);
                    valueMap.put("btnAddDelay", Boolean.FALSE);
                }
            }
            // The converted beans replace the raw maps, so later steps and the JSON output work on
            // OrgChange and OrgChangeLog objects.
            valueMap.put("orgchange", orgChange);
            valueMap.put("logList", logList);

            /*
                审批不通过，显示意见
             */
            logList.stream().filter(orgChangeLog -> orgChangeLog.getProcessState().equals(OrgChangeLog.PROCESSSTATE_FAILED))
                    .forEach(oclog -> {
                        // One history lookup runs per rejected log, so a term with many rejections
                        // makes as many workflow calls.
                        List<BpmTask> bpmTasks = getApplicationService().listHistoryTask(oclog.getLogId());
                        if (bpmTasks.size() > 0) {
                            // The first history task's local variable comment becomes the log's
                            // opinion. A rejected log with no history tasks gets no opinion key.
                            ValueMap taskLocalVariables = new ValueMap(bpmTasks.get(0).getTaskLocalVariables());
                            oclog.put("opinion", taskLocalVariables.get("comment"));
                        }
                    });

            // 当届且需要审批时，按最新大事记内容展示
            if (orgChange.getIsCurrent().equals(OrgChange.IS_CURRENT_YES) && processState) {
                // The snapshot is swapped in when the newest log is saved or committed, or is a
                // creation log in any state. The log's JSON holds orgChange and dataList, which
                // replace the row's orgchange and linkList. The form therefore shows what is
                // pending or was last submitted, not the stored term.
                if (lastState.equals(OrgChangeLog.PROCESSSTATE_COMMIT) || lastState.equals(OrgChangeLog.PROCESSSTATE_SAVE) || logType.equals(OCLog.TYPE_CREATE)) {
                    Map<String, Object> objectMap = BeanMapUtils.str2Map(logList.get(0).getLogContent());
                    valueMap.put("orgchange", objectMap.get("orgChange"));
                    ValueMap logContent = new ValueMap(objectMap);
                    ValueMapList logDataList = logContent.getValueAsValueMapList("dataList");
                    //去除已离职的成员
                    logDataList.forEach(data -> {
                        ValueMapList users = data.getValueAsValueMapList("userList");
                        // A member without a state is kept; only state equal to
                        // OrgChangeUser.STATE_LEAVE is dropped. For example, states [null,
                        // STATE_LEAVE, any other] keep the first and third members.
                        List<ValueMap> remainingUsers = users.stream().filter(user -> {
                            Integer state = user.getValueAsInteger("state");
                            return state == null || !state.equals(OrgChangeUser.STATE_LEAVE);
                        }).collect(Collectors.toList());
                        data.put("userList", remainingUsers);
                    });
                    valueMap.put("linkList", logDataList);
                }
                // Under approval, each log's own edit button is on only while that log is in the
                // saved state; committed, passed and rejected logs are locked.
                logList.forEach(orgChangeLog ->
                        orgChangeLog.put("btnUpdate", orgChangeLog.getProcessState().equals(OrgChangeLog.PROCESSSTATE_SAVE))
                );
            }
            //合并各 linkList 中的 userList
            List<OrgChangeUser> userList = new ArrayList<>();
            // linkList here comes from whichever source applied above: the queried links, the log
            // snapshot, or nothing if the term had no members and no swap happened.
            ValueMapList linkList = valueMap.getValueAsValueMapList("linkList");
            linkList.forEach(link -> {
                link.getValueAsValueMapList("userList").convertList(OrgChangeUser::new).forEach(orgChangeUser -> {
                    // A position code missing from the dictionary gives a null name and a null
                    // order number on that member.
                    orgChangeUser.put("partyPositionName", kz27AMap.get(orgChangeUser.getPartyPosition()));
                    orgChangeUser.setOrderNumber(kz27AOrderNumberMap.get(orgChangeUser.getPartyPosition()));
                    userList.add(orgChangeUser);
                });
            });
            // The stored flat member list is overwritten by the enriched members gathered from
            // every link, in link order.
            valueMap.put("userList", userList);
        }

        return new JsonObject(result);
    }


    @ModelOperate
    @GetMapping("getLogInfo")
    @ApiOperation(value = "获取大事记详细", notes = "")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "logId", value = "大事记id", paramType = "query", dataType = "string", required = true)
    })
    public JsonObject getLogInfo(String logId) {
        // Loads one log by id and expands its JSON content. Members in each dataList entry get
        // their education refreshed from UserService. The content keys are then merged into the
        // log, which is returned under the key endDate.
        OrgChangeLog orgChangeLog = getDefaultService().getForBean("ORG_CHANGE_LOG", logId, OrgChangeLog::new);
        Map<String, Object> stringObjectMap = BeanMapUtils.str2Map(orgChangeLog.getLogContent());
        List<String> userIds = new ArrayList<>();
        Object dataObject = stringObjectMap.get("dataList");
        List<ValueMap> dataList = new ArrayList<>();
        // Entries are built only when dataList is a list. Each element is cast to LinkedHashMap,
        // so any other element type throws ClassCastException.
        if (dataObject instanceof List) {
            for (Object item : (List) dataObject) {
                dataList.add(new ValueMap((LinkedHashMap) item));
            }
        }
        dataList.forEach(data -> {
            ValueMapList changeUserList = data.getValueAsValueMapList("userList");
            if (changeUserList != null && !changeUserList.isEmpty()) {
                // Ids from all entries are gathered first, so one listUser call covers the whole
                // log; duplicate ids are passed as they are.
                userIds.addAll(changeUserList.stream().map(item -> item.getValueAsString("userId")).collect(Collectors.toList()));
            }
        });
        // With no member ids, the user lookup is skipped and the entries keep their stored
        // education.
        if (!userIds.isEmpty()) {
            // The ids go in as a userIds parameter map; the second argument is passed as null.
            ValueMapList userList = getUserService().listUser(ParamMap.create("userIds", userIds).toMapBean(ValueMap::new), null);
            dataList.forEach(data -> {
                ValueMapList changeUserList = data.getValueAsValueMapList("userList");
                if (changeUserList != null && !changeUserList.isEmpty()) {
                    changeUserList.forEach(changeUser -> {
                        // Each member is matched by a linear scan, so n members and m returned
                        // users cost n×m comparisons. A member whose id is not in the result keeps
                        // the education stored in the log.
                        ValueMap user = userList.stream().filter(item -> item.getValueAsString("userId").equals(changeUser.getValueAsString("userId"))).findFirst().orElse(null);
                        if (user != null) {
                            changeUser.setValue("education", user.getValueAsString("education"));
                        }
                    });
                }
                data.setValue("userList", changeUserList);
            });
        }
        // The ValueMap entries replace the raw list, so the enriched members are what putAll
        // merges into the log.
        stringObjectMap.put("dataList", dataList);
        orgChangeLog.putAll(stringObjectMap);
        // The log with the merged content keys is the value under endDate, not a date.
        return new JsonObject(ParamMap.create("endDate", orgChangeLog).toMap());
    }


    @ModelOperate
    @GetMapping("getEndDate")
    @ApiOperation(value = "获取当前日期的年份加", notes = "")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "startDate", value = "开始时间", paramType = "query", dataType = "date", required = true),
            @ApiImplicitParam(name = "year", value = "增加年份", paramType = "query", dataType = "int", required = true)
    })
    @ApiJsonResponse(
            name = "orgchange_getEndDate",
            value = {
                    @ApiField(name = "endDate", value = "结束时间", paramType = "query", dataType = "Date", description = "")
            }
    )
    public JsonObject getEndDate(Date startDate, Integer year) {
        // Adds whole years with Calendar, which moves an invalid day to the end of the month:
        // 2024-02-29 plus 1 year gives 2025-02-28. It uses the server's default time zone, and a
        // null year fails on unboxing.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.YEAR, year);
        return new JsonObject(ParamMap.create("endDate", calendar.getTime()).toMap());
    }

    @ModelOperate
    @GetMapping("getEndDateMonth")
    @ApiOperation(value = "获取当前日期的月份加", notes = "")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "startDate", value = "开始时间", paramType = "query", dataType = "date", required = true),
            @ApiImplicitParam(name = "month", value = "增加月份", paramType = "query", dataType = "int", required = true)
    })
    @ApiJsonResponse(
            name = "orgchange_getEndDateMonth",
            value = {
                    @ApiField(name = "endDate", value = "结束时间", paramType = "query", dataType = "Date", description = "")
            }
    )
    public JsonObject getEndDateMonth(Date startDate, Integer month) {
        // Same as getEndDate but in months: 2025-01-31 plus 1 month gives 2025-02-28, and a
        // negative month moves the date back.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.MONTH, month);
        return new JsonObject(ParamMap.create("endDate", calendar.getTime()).toMap());
    }

    // Jackson mapper used only by getNextDate to parse log content. One unchanging mapper can be
    // shared across requests for reads.
    private ObjectMapper mapper = new ObjectMapper();

    /**
     * 获取变动、延期的时间下限
     *
     * @param orgChangeId 组织换届id
     * @return 最后一条无需审核或已通过的有效大事记中的日期
     */
    @ModelOperate
    @GetMapping("getNextDate")
    @ApiOperation(value = "获取时间限制[变动、延期]", notes = "增加 延期及届中变动时调取，届中变动日期及延期日期只能在此日期之后")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "orgChangeId", value = "组织换届id", paramType = "query", dataType = "String", required = true)
    })
    @ApiJsonResponse(
            name = "orgchange_getNextDate",
            value = {
                    @ApiField(name = "nextDate", value = "结束时间", paramType = "query", dataType = "Date", description = "")
            }
    )
    public JsonObject getNextDate(String orgChangeId) throws IOException {
        // An empty or null id is refused with an unchecked exception before any query runs.
        if (StringUtils.isEmpty(orgChangeId))
            throw new RuntimeException();
        // Only active logs that are passed or need no review count, so dates from saved, submitted
        // or rejected logs never set the lower limit.
        List<OrgChangeLog> list = getDefaultService().listForBean(
                getDefaultService().getQuery(OrgChangeLogQuery.class,
                        ParamMap.create("orgChangeId", orgChangeId)
                                .set("processStates", new Integer[]{OrgChangeLog.PROCESSSTATE_NO_NEED, OrgChangeLog.PROCESSSTATE_PASS})
                                .set("activeState", OrgChangeLog.ACTIVE_STATE_ACTIVE)
                                .toMap()),
                OrgChangeLog::new);

        // Takes the last matching log in query order and reads the date field of its JSON content,
        // returned under the key endDate. If no log matches, list.get(-1) throws
        // IndexOutOfBoundsException.
        return new JsonObject(ParamMap.create("endDate", mapper.readValue(list
                .get(list.size() - 1).getLogContent(), ValueMap.class).getValueAsDate("date")).toMap());
    }


    @ModelOperate
    @GetMapping("listOrgChangeByOrgIdList")
    @ApiOperation("组织换届-列表查询【组织粉色界面】")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "orgId", value = "组织id", paramType = "query", dataType = "String", required = true),
    })
    public JsonObject listOrgChangeByOrgIdList(String orgId) {
        // Read-only view for the organization page. When the service's processStatePink answer is
        // true the rows are cleaned by buildResult; otherwise they are returned as the service
        // built them, with no button flags.
        ValueMapList result = getOrgChangeService().listOrgChangeByOrgId(orgId);
        if (getOrgChangeService().processStatePink(orgId)) {
            //处理日志
            return new JsonObject(buildResult(result));
        }
        return new JsonObject(result);
    }

    /**
     * 去除大事记中冗余信息
     */
    private ValueMapList buildResult(ValueMapList result) {
        //过滤禁用的
        result = result.stream().filter(valueMap -> {
            // buildResult keeps a term whose activeState is null or ACTIVESTATE_YES and drops
            // every other state. The kept rows are collected into a new ValueMapList, so the
            // caller's list is not altered by this filter.
            OrgChange orgchange = valueMap.getValueAsValueMap("orgchange").convert(OrgChange::new);
            return orgchange.getActiveState() == null || orgchange.getActiveState().equals(OrgChange.ACTIVESTATE_YES);
        }).collect(Collectors.toCollection(ValueMapList::new));
        //去除第一条已通过、不通过或无需审核的大事记之前的大事记
        result.forEach(valueMap -> {
            List<OrgChangeLog> logList = valueMap.getValueAsValueMapList("logList").convertList(OrgChangeLog::new);
            ListIterator<OrgChangeLog> orgChangeLogListIterator = logList.listIterator();
            // Logs are scanned from the front, and the first passed, rejected or no-review log
            // stops the scan.
            while (orgChangeLogListIterator.hasNext()) {
                OrgChangeLog next = orgChangeLogListIterator.next();
                if (next.getProcessState().equals(OrgChangeLog.PROCESSSTATE_PASS) || next.getProcessState().equals(OrgChangeLog.PROCESSSTATE_FAILED) || next.getProcessState().equals(OrgChangeLog.PROCESSSTATE_NO_NEED)) {
                    break;
                } else {
                    // Logs before that point are removed. Example: states [save, commit, pass,
                    // pass] become [pass, pass]; [fail, pass] stays whole; a list with none of the
                    // three states ends empty.
                    orgChangeLogListIterator.remove();
                }
            }
            // The trimmed list replaces the row's logs, so saved and submitted drafts newer than
            // the last decided log are hidden on this page.
            valueMap.put("logList", logList);
            //取第一条已通过或无需审核的大事记内容作为 linkList，没有时为空
            OrgChangeLog log = logList.stream().filter(orgChangeLog -> orgChangeLog.getProcessState().equals(OrgChangeLog.PROCESSSTATE_PASS) || orgChangeLog.getProcessState().equals(OrgChangeLog.PROCESSSTATE_NO_NEED)).findFirst().orElse(null);
            // orgchange is converted to an OrgChange bean for output.
            valueMap.put("orgchange", valueMap.getValueAsValueMap("orgchange").convert(OrgChange::new));
            // linkList comes from the first remaining passed or no-review log, read as
            // OCLogCreate. A rejected log at the head is skipped for this, and when no such log
            // exists the list is empty.
            valueMap.put("linkList", log == null ? new ArrayList<>() : BeanMapUtils.str2Bean(
                    log.getLogContent(), OCLogCreate.class).getDataList());
        });
        return result;
    }

    @ModelOperate
    @GetMapping("listOrgChangeByUserId")
    @ApiOperation("组织换届-列表查询【党员粉色界面】")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "userId", value = "党员id", paramType = "query", dataType = "String", required = true),
    })
    @ApiJsonResponse(
            name = "orgchange_listOrgChangeByOrgId",
            isArray = true,
            value = {
                    @ApiField(name = "sequenceNumber", value = "届次", paramType = "query", dataType = "int", description = ""),
                    @ApiField(name = "generateDate", value = "委员会产生日期", paramType = "query", dataType = "Date", description = ""),
                    @ApiField(name = "termOfOffice", value = "任期", paramType = "query", dataType = "int", description = ""),
                    @ApiField(name = "endDate", value = "届满日期", paramType = "query", dataType = "Date", description = ""),
                    @ApiField(name = "delayEndDate", value = "延期届满日期（注意 如果此字段不为空则说明做了延期，且此日期是延期届满日期）", paramType = "query", dataType = "Date", description = ""),
                    @ApiField(name = "isCurrent", value = "是否当届", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "orgName", value = "组织全称", paramType = "query", description = ""),
                    @ApiField(name = "shortName", value = "组织简称", paramType = "query", description = ""),
                    @ApiField(name = "positionName", value = "岗位名称", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "startDate", value = "任职开始日期", paramType = "query", dataType = "Date", description = "")
            }
    )
    public JsonObject listOrgChangeByUserId(String userId) {
        // Returns the terms in which this member appears, as built by the service, with no further
        // processing.
        ValueMapList result = getOrgChangeService().listOrgChangeByUserId(userId);
        return new JsonObject(result);
    }

    @ModelOperate
    @GetMapping("getPositionList")
    @ApiOperation("组织换届-获取当前最新岗位列表")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "orgId", value = "组织id", paramType = "query", dataType = "String", required = true),
    })
    @ApiJsonResponse(
            name = "orgchange_getPositionList",
            value = {
                    @ApiField(name = "positionId", value = "岗位id", paramType = "query", dataType = "String", description = ""),
                    @ApiField(name = "positionName", value = "岗位名称", paramType = "query", dataType = "String", description = ""),
            }
    )
    public JsonObject getPositionList(String orgId) {
        // An empty orgId returns the shared FAIL response instead of querying.
        if (StringUtils.isEmpty(orgId)) {
            return JsonObject.FAIL;
        }
        // Positions come straight from the service for the organization.
        return new JsonObject(getOrgChangeService().listPosition(orgId));
    }


    /**
     * @param valueMap 参数
     * @return resultCode：0 全部验证通过，1、2、3、6、7 对应各自提示
     */
    @PostMapping("check")
    @ApiOperation(value = "新增修改组织换届前校验", notes = "参数同新增修改")
    @ApiJsonResponse(
            @ApiField(name = "resultCode", value = "7：103提示7；2 提示 提示2 ; 3 提示 3; 6 提示6；1提示1; 0 全部验证通过", paramType = "query", dataType = "int", description = ""))
    private JsonObject check(@RequestBody ValueMap valueMap) {
        // Pre-save validation shared by add and update. It changes the request: orgchange becomes
        // an OrgChange with endDate set to generateDate plus termOfOffice years and endYear set,
        // and isCurrent is decided below. Example: generated 2021-03-15 with a 5-year term gives
        // endDate 2026-03-15 and endYear 2026. The returned resultCode picks the alert; code 1
        // from the pending-log case is the only one sent with the FAIL code.
        OrgChange orgChange = valueMap.getValueAsValueMap("orgchange").convert(OrgChange::new);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(orgChange.getGenerateDate());
        endDate.add(Calendar.YEAR, orgChange.getTermOfOffice());
        orgChange.setEndDate(endDate.getTime());
        //计算出届满日期
        orgChange.setEndYear(endDate.get(Calendar.YEAR));
        valueMap.put("orgchange", orgChange);

        // Terms are re-read for the organization. Row 0 is treated as the latest term and the last
        // row as the oldest.
        ValueMapList result = getOrgChangeService().listOrgChangeByOrgId(orgChange.getOrgId());

        //过滤掉禁用的数据
        result = new ValueMapList(result.stream().filter(v -> !
                v.getValueAsValueMap("orgchange").convert(OrgChange::new).getActiveState().equals(OrgChange.ACTIVESTATE_DISABLED)).collect(Collectors.toList()));

        // 无数据或修改的是最新一届时设为当届；届满日期早于当前日期时返回 1
        if (CollectionUtils.isEmpty(result) || StringUtils.equals(orgChange.getOrgChangeId(),
                result.get(0).getValueAsValueMap("orgchange").convert(OrgChange::new).getOrgChangeId())) {
            // Code 1 is returned with the SUCCESS code, and add and update accept it and go on to
            // save. Example: a first term generated 2018-01-01 with a 5-year term ends 2023-01-01,
            // which is already past.
            orgChange.setIsCurrent(OrgChange.IS_CURRENT_YES);

            if (endDate.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                return new JsonObject(ParamMap.create("resultCode", 1).toMapBean(ValueMap::new), JsonObject.SUCCESS.getCode(), new AlertJsonObject(100201, null).getMessage());
            }
        }


        if (CollectionUtils.isEmpty(result)) {
            //第一次添加组织换届时，不用进行判断，直接设为当届
            orgChange.setIsCurrent(OrgChange.IS_CURRENT_YES);
        } else {
            //新增时orgChangeId为空 修改时orgChangeId有值
            if (StringUtils.isNotEmpty(orgChange.getOrgChangeId())) {
                //修改时沿用原有的当届标记
                OrgChange oldOcg = getDefaultService().getForBean("ORG_CHANGE", orgChange.getOrgChangeId(), OrgChange::new);
                // An edit keeps the stored current flag, so editing can never move a term into or
                // out of current status.
                orgChange.setIsCurrent(oldOcg.getIsCurrent());
                //修改 验证通过
                if (result.size() == 1 && StringUtils.isNotEmpty(orgChange.getOrgChangeId()) && orgChange.getOrgChangeId().equals(
                        result.get(0).getValueAsValueMap("orgchange").convert(OrgChange::new).getOrgChangeId())) {
                    // Editing the only remaining term passes at once, skipping the window checks
                    // below.
                    return new JsonObject(ParamMap.create("resultCode", 0).toMap());
                }
            } else {
                //新增时与最新一届比较
                OrgChange latestChange = result.get(0).getValueAsValueMap("orgchange").convert(OrgChange::new);
                //最新一届的委员会产生日期
                long latestGenerateTime = latestChange.getGenerateDate().getTime();
                // Dates are compared in milliseconds. An identical generate instant is refused
                // with code 7; a later date makes the new term current and an earlier one a past
                // term.
                long time = orgChange.getGenerateDate().getTime();

                if (time == latestGenerateTime) {
                    return new JsonObject(ParamMap.create("resultCode", 7).toMapBean(ValueMap::new), JsonObject.SUCCESS.getCode(), new AlertJsonObject(100205, null).getMessage());
                }
                //是否当届判断
                orgChange.setIsCurrent(time > latestGenerateTime ? OrgChange.IS_CURRENT_YES : OrgChange.IS_CURRENT_NO);
            }
            // Config ZZHJ001002 supplies advance, the window in months used by codes 2, 3 and 6
            // and echoed as month in their responses.
            ValueMap zzhj001002 = ConfigUtils.getConfigItemValue("ZZHJ001002");
            //获取配置时间
            Integer month = zzhj001002.getValueAsInteger("advance");

            if (orgChange.getIsCurrent().equals(OrgChange.IS_CURRENT_YES)) {

                if (StringUtils.isEmpty(orgChange.getOrgChangeId())) {
                    //最新一届的大事记处于保存或提交状态时，不能新增当届
                    List<OrgChangeLog> logs = result.get(0).getValueAsValueMapList("logList").convertList(OrgChangeLog::new);
                    // Adding a current term is blocked while the latest term's newest log is saved
                    // or submitted. This response carries the FAIL code, so add and update return
                    // it instead of saving.
                    Integer processState = logs.get(0).getProcessState();
                    if (processState.equals(OrgChangeLog.PROCESSSTATE_SAVE) || processState.equals(OrgChangeLog.PROCESSSTATE_COMMIT)) {
                        return new JsonObject(ParamMap.create("resultCode", 1).set("month", month + "").toMapBean(ValueMap::new), JsonObject.FAIL.getCode(), "存在过程中数据 无法增加当届数据");
                    }
                }

                // The term before the one being saved: row 1 when editing the latest term, row 0
                // when adding.
                OrgChange oc = StringUtils.isNotEmpty(orgChange.getOrgChangeId()) ?
                        result.get(1).getValueAsValueMap("orgchange").convert(OrgChange::new) :
                        result.get(0).getValueAsValueMap("orgchange").convert(OrgChange::new);
                // 产生日期晚于上一届届满日期（或延期后届满日期）前 month 个月时返回 2
                Calendar calendar = Calendar.getInstance();
                // A delayed end date, when set, takes the place of the plain end date.
                calendar.setTime(oc.getDelayEndDate() != null ? oc.getDelayEndDate() : oc.getEndDate());
                calendar.add(Calendar.MONTH, month * -1);
                // Example: previous end 2026-03-15 with advance 6 gives 2025-09-15. A generate
                // date of 2025-10-01 returns code 2; 2025-08-01 returns code 3. Only codes 0, 1
                // and 2 let add and update save, so code 3 stops the save.
                if (orgChange.getGenerateDate().getTime() > calendar.getTimeInMillis()) {
                    return new JsonObject(ParamMap.create("resultCode", 2).set("month", month + "").toMapBean(ValueMap::new), JsonObject.SUCCESS.getCode(), new AlertJsonObject(100202, null).getMessage());
                }
                //否则早于应换届时间前 month 个月，返回 3
                return new JsonObject(ParamMap.create("resultCode", 3).set("month", month + "").toMapBean(ValueMap::new), JsonObject.SUCCESS.getCode(), new AlertJsonObject(100203, ParamMap.create("month", month + "").toMap()).getMessage());
            } else {
                // Only a newly added past term is range-checked; edits of past terms fall through
                // to code 0.
                if (StringUtils.isEmpty(orgChange.getOrgChangeId())) {
                    // 新建往届的届满日期晚于列表最后一届产生日期后 month 个月时返回 6
                    Calendar calendar = Calendar.getInstance();
                    // The bound is the last row's generate date plus advance months. Example: last
                    // row generated 2016-05-01 with advance 6 gives 2016-11-01, so a past term
                    // ending 2017-01-01 returns code 6.
                    calendar.setTime(result.get(result.size() - 1).getValueAsValueMap("orgchange").convert(OrgChange::new).getGenerateDate());
                    calendar.add(Calendar.MONTH, month);
                    if (orgChange.getEndDate().getTime() > calendar.getTimeInMillis()) {
                        return new JsonObject(ParamMap.create("resultCode", 6).set("month", month + "").toMapBean(ValueMap::new), JsonObject.SUCCESS.getCode(), new AlertJsonObject(100204, ParamMap.create("month", month + "").toMap()).getMessage());
                    }
                }
            }
        }
        // Reached by a first term whose end is not past, by an in-range new past term, and by any
        // edit of a past term.
        return new JsonObject(ParamMap.create("resultCode", 0).toMap());
    }


    @ModelOperate
    @PostMapping("/add")
    @ApiOperation("新建组织换届")
    @ApiJsonRequest(
            value = {
                    @ApiField(name = "currentOrgId", value = "当前组织组织id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "orgchange.orgChangeId", value = "组织换届id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "orgchange.orgId", value = "组织id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "orgchange.sequenceNumber", value = "届次", paramType = "query", dataType = "int", required = true, description = ""),
                    @ApiField(name = "orgchange.generateDate", value = "委员会产生日期", paramType = "query", dataType = "Date", required = true, description = ""),
                    @ApiField(name = "orgchange.termOfOffice", value = "任期", paramType = "query", dataType = "int", required = true, description = ""),
                    @ApiField(name = "orgchange.fileGroupId", value = "附件组id", paramType = "query", dataType = "String", required = false, description = ""),
                    @ApiField(name = "linkList[].positionId", value = "岗位id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].positionName", value = "岗位名称", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].partyPosition", value = "党内职务", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].userId", value = "党员id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].userName", value = "姓名", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].partyPosition", value = "党内职务", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].leaderPosition", value = "领导职务", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].jobWay", value = "任职方式", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].jobTime", value = "任职日期", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].education", value = "学历", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "saveState", value = "保存状态 1保存 2提交【如果不需要审核则无提交按钮 只有保存】", paramType = "query", dataType = "Integer", required = true, description = "")
            }
    )
    public JsonObject addOrgChange(@RequestBody ValueMap valueMap) {
        // check runs on the same map first, so the service receives orgchange as the OrgChange
        // bean carrying the computed endDate, endYear and isCurrent.
        JsonObject check = check(valueMap);
        int resultCode = ((ValueMap) check.getData()).getValueAsInt("resultCode");
        // 校验失败（如最新一届的大事记处于保存或提交状态）时不保存
        if (check.getCode() != JsonObject.SUCCESS.getCode() || (resultCode != 1 && resultCode != 2 && resultCode != 0)) {
            // Saving proceeds only on SUCCESS with resultCode 0, 1 or 2. Codes 3, 6 and 7, and the
            // FAIL-coded 1 for pending logs, go back to the client as check produced them.
            return check;
        }
        // saveState is required; its absence is refused with an unchecked exception, but only
        // after validation has passed.
        if (valueMap.getValueAsInteger("saveState") == null) {
            throw new RuntimeException();
        }
        getOrgChangeService().addOrgChange(valueMap);
        // The response echoes the request map, including the orgchange bean check put into it.
        return new JsonObject(valueMap);
    }

    @ModelOperate
    @PostMapping("/update")
    @ApiOperation("修改组织换届")
    @ApiJsonRequest(
            value = {
                    @ApiField(name = "currentOrgId", value = "当前组织组织id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "orgchange.orgId", value = "组织id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "orgchange.sequenceNumber", value = "届次", paramType = "query", dataType = "int", required = true, description = ""),
                    @ApiField(name = "orgchange.generateDate", value = "委员会产生日期", paramType = "query", dataType = "Date", required = true, description = ""),
                    @ApiField(name = "orgchange.termOfOffice", value = "任期", paramType = "query", dataType = "int", required = true, description = ""),
                    @ApiField(name = "orgchange.fileGroupId", value = "附件组id", paramType = "query", dataType = "String", required = false, description = ""),
                    @ApiField(name = "linkList[].linkId", value = "关联id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].positionId", value = "岗位id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].positionName", value = "岗位名称", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].partyPosition", value = "党内职务", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].changeUserId", value = "成员id(非新添加的党员必填 否则按新增党员处理)", paramType = "query", dataType = "String", required = false, description = ""),
                    @ApiField(name = "linkList[].userList[].userId", value = "党员id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].userName", value = "姓名", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].partyPosition", value = "党内职务", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].leaderPosition", value = "领导职务", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].jobWay", value = "任职方式", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].jobTime", value = "任职日期", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].education", value = "学历", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "saveState", value = "保存状态 1保存 2提交【如果不需要审核则无提交按钮 只有保存】", paramType = "query", dataType = "Integer", required = true, description = ""),
                    @ApiField(name = "logId", value = "大事记【修改大事记 委员会产时必填】", paramType = "query", dataType = "string", required = false)
            }
    )
    public JsonObject updateOrgChange(@RequestBody ValueMap valueMap) {
        // Same gate as addOrgChange. The saved term's isCurrent comes from the stored record by
        // way of check.
        JsonObject check = check(valueMap);
        int resultCode = ((ValueMap) check.getData()).getValueAsInt("resultCode");
        // 校验失败（如最新一届的大事记处于保存或提交状态）时不保存
        if (check.getCode() != JsonObject.SUCCESS.getCode() || (resultCode != 1 && resultCode != 2 && resultCode != 0)) {
            return check;
        }
        // saveState is checked only after validation, as in addOrgChange.
        if (valueMap.getValueAsInteger("saveState") == null) {
            throw new RuntimeException();
        }
        getOrgChangeService().updateOrgChange(valueMap);
        return JsonObject.SUCCESS;
    }

    @PostMapping("logPass")
    @ApiOperation("审核通过[调试使用 非正式接口]")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "logId", value = "大事记id", paramType = "query", dataType = "String", required = true),
            @ApiImplicitParam(name = "processState", value = "日志状态 大事记状态【-1 无需审核，1保存，2已提交（审核中），3通过，4不通过】 ", paramType = "query", dataType = "int", required = true),
    })
    public JsonObject logPass(String logId, Integer processState) {
        // Disabled unless orgchange.debug.log-pass is true. When enabled, the log's state is
        // written directly without passing through the workflow.
        if (!logPassEnabled) {
            return new JsonObject(null, JsonObject.FAIL.getCode(), "调试接口未开启");
        }
        getOrgChangeLogService().updateLogProcessState(logId, processState);
        return JsonObject.SUCCESS;
    }


    /**
     * 新增延期，累计延期月数超过配置的上限时返回提示
     *
     * @param valueMap saveState: 1保存 ； 2提交
     */
    @ModelOperate
    @PostMapping("addDelay")
    @ApiOperation(value = "新增延期", notes = "如果接口code=-1 则 提示 1 ")
    @ApiJsonRequest(value = {
            @ApiField(name = "currentOrgId", value = "当前组织组织id", paramType = "query", dataType = "String", required = true, description = ""),
            @ApiField(name = "orgChangeId", value = "组织换届id", paramType = "query", dataType = "String", required = true, description = ""),
            @ApiField(name = "delayDate", value = "延期变动时间", paramType = "query", dataType = "Date", required = true, description = ""),
            @ApiField(name = "delayMonth", value = "延期月份", paramType = "query", dataType = "int", required = true, description = ""),
            @ApiField(name = "saveState", value = "保存状态 1保存 2提交【如果不需要审核则无提交按钮 只有保存】", paramType = "query", dataType = "Integer", required = true, description = ""),
    })
    public JsonObject addDelay(@RequestBody ValueMap valueMap) {

        // Reads the delay cap delayMaxNum from config ZZHJ001002 before loading the term being
        // extended.
        ValueMap zzhj001002 = ConfigUtils.getConfigItemValue("ZZHJ001002");
        //最大延期月数
        Integer delayMaxNum = zzhj001002.getValueAsInteger("delayMaxNum");
        //需要延期的组织换届
        OrgChange oldOcg = getDefaultService().getForBean("ORG_CHANGE", valueMap.getValueAsString("orgChangeId"), OrgChange::new);
        //已延期月数
        Integer delayMonth = 0;
        // A term never delayed starts at 0 months already used.
        if (oldOcg.getDelayEndDate() != null) {
            Calendar endDate = Calendar.getInstance();
            Calendar delayEndDate = Calendar.getInstance();
            endDate.setTime(oldOcg.getEndDate());
            delayEndDate.setTime(oldOcg.getDelayEndDate());
            // Months already delayed are counted from calendar year and month only, ignoring days:
            // end 2026-03-15 and delayed end 2026-09-15 give 0×12 + 6 = 6. Zero-based Calendar
            // months cancel out in the difference.
            delayMonth = (delayEndDate.get(Calendar.YEAR) - endDate.get(Calendar.YEAR)) * 12 + (delayEndDate.get(Calendar.MONTH) - endDate.get(Calendar.MONTH));
        }

        // The requested months are added to that total, and a missing delayMonth fails on
        // unboxing.
        delayMonth += valueMap.getValueAsInteger("delayMonth");
        // Example: 6 months already used plus 3 requested is 9, which exceeds a cap of 6 and
        // returns alert 100206 with m1=3, m2=9, m3=6. A total equal to the cap is allowed.
        if (delayMonth > delayMaxNum) {
            Map<String, String> map = new HashMap<>();
            map.put("m1", valueMap.getValueAsString("delayMonth"));
            map.put("m2", delayMonth + "");
            map.put("m3", delayMaxNum + "");
            return new AlertJsonObject(JsonObject.FAIL.getCode(), 100206, map);
        }
        // The service records the delay only after the cap check passes.
        getOrgChangeService().delayDate(valueMap);
        return JsonObject.SUCCESS;
    }


    @ModelOperate
    @PostMapping("addChange")
    @ApiOperation("新增届中变动")
    @ApiJsonRequest(
            value = {
                    @ApiField(name = "currentOrgId", value = "当前组织组织id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "orgchange.orgId", value = "组织id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "changeDate", value = "变动日期", paramType = "query", dataType = "Date", required = true, description = ""),
                    @ApiField(name = "linkList[].linkId", value = "关联id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].positionId", value = "岗位id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].positionName", value = "岗位名称", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].changeUserId", value = "成员id(非新添加的党员必填 否则按新增党员处理)", paramType = "query", dataType = "String", required = false, description = ""),
                    @ApiField(name = "linkList[].userList[].userId", value = "党员id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].userName", value = "姓名", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].partyPosition", value = "党内职务", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].leaderPosition", value = "领导职务", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].education", value = "学历", paramType = "query", dataType = "String", required = false, description = ""),
                    @ApiField(name = "linkList[].userList[].jobWay", value = "任职方式", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].jobTime", value = "任职日期", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].leaveTime", value = "离职日期", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].leaveWay", value = "离职方式", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].leaveFile", value = "离职文号", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "saveState", value = "保存状态 1保存 2提交【如果不需要审核则无提交按钮 只有保存】", paramType = "query", dataType = "Integer", required = true, description = "")
            }
    )
    public JsonObject addChange(@RequestBody ValueMap valueMap) {
        // The request goes straight to the service; this handler checks neither dates nor members.
        getOrgChangeService().addChange(valueMap);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @PostMapping("updateDelay")
    @ApiOperation(value = "修改延期【大事记】", notes = "如果接口code=-1 则 提示 1 ")
    @ApiJsonRequest(value = {
            @ApiField(name = "currentOrgId", value = "当前组织组织id", paramType = "query", dataType = "String", required = true, description = ""),
            @ApiField(name = "orgChangeId", value = "组织换届id", paramType = "query", dataType = "String", required = true, description = ""),
            @ApiField(name = "delayDate", value = "延期变动时间", paramType = "query", dataType = "Date", required = true, description = ""),
            @ApiField(name = "delayMonth", value = "延期月份", paramType = "query", dataType = "int", required = true, description = ""),
            @ApiField(name = "saveState", value = "保存状态 1保存 2提交【如果不需要审核则无提交按钮 只有保存】", paramType = "query", dataType = "Integer", required = true, description = ""),
            @ApiField(name = "logId", value = "大事记", paramType = "query", dataType = "string", required = true, description = "")
    })
    public JsonObject updateDelay(@RequestBody ValueMap valueMap) {
        // The edit variant requires logId and saveState, then calls the same service method as
        // addDelay. The cumulative-month cap evaluated in addDelay is not evaluated here.
        if (valueMap.getValueAsInteger("saveState") == null || StringUtils.isEmpty(valueMap.getValueAsString("logId")))
            throw new RuntimeException();
        getOrgChangeService().delayDate(valueMap);
        return JsonObject.SUCCESS;
    }


    @ModelOperate
    @PostMapping("updateChange")
    @ApiOperation("修改届中变动【大事记】")
    @ApiJsonRequest(
            value = {
                    @ApiField(name = "currentOrgId", value = "当前组织组织id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "orgchange.orgId", value = "组织id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "changeDate", value = "变动日期", paramType = "query", dataType = "Date", required = true, description = ""),
                    @ApiField(name = "linkList[].linkId", value = "关联id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].positionId", value = "岗位id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].positionName", value = "岗位名称", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].changeUserId", value = "成员id(非新添加的党员必填 否则按新增党员处理)", paramType = "query", dataType = "String", required = false, description = ""),
                    @ApiField(name = "linkList[].userList[].userId", value = "党员id", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].userName", value = "姓名", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "linkList[].userList[].state", value = "状态 离职：1，入职：2，无变动：3", paramType = "query", dataType = "String", required = true, description = ""),
                    @ApiField(name = "saveState", value = "保存状态 1保存 2提交【如果不需要审核则无提交按钮 只有保存】", paramType = "query", dataType = "Integer", required = true, description = ""),
                    @ApiField(name = "logId", value = "大事记", paramType = "query", dataType = "string", required = true, description = "")
            }
    )
    public JsonObject updateChange(@RequestBody ValueMap valueMap) {
        // Same required fields as updateDelay, then the same service method as addChange.
        if (valueMap.getValueAsInteger("saveState") == null || StringUtils.isEmpty(valueMap.getValueAsString("logId")))
            throw new RuntimeException();
        getOrgChangeService().addChange(valueMap);
        return JsonObject.SUCCESS;
    }


    //orgChangeId 组织换届id
    @ModelOperate
    @DeleteMapping("/delete")
    @ApiOperation(value = "删除组织换届", notes = "如果返回 code 为不通过  则提示需求中描述")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "orgChangeId", value = "组织换届id", paramType = "query", dataType = "String", required = true),
    })
    public JsonObject deleteOrgChange(String orgChangeId) {
        // Deletion is refused by throwing when the term is current. It is also refused, with alert
        // 100207 under the FAIL code, when any member of this term already has a matching
        // position-user row.
        OrgChange orgChange = getDefaultService().getForBean("ORG_CHANGE", orgChangeId, OrgChange::new);
        // intValue on both sides compares values rather than Integer identity; a null isCurrent
        // fails on unboxing.
        if (orgChange.getIsCurrent().intValue() == OrgChange.IS_CURRENT_YES.intValue()) {
            throw new RuntimeException();
        }
        // Collects the changeUserId of every member of this term by joining links to the term and
        // members to links, filtered on ORG_CHANGE_ID.
        SelectBuilder changeUserSelect = new SelectBuilder(ParamMap.create("orgChangeId", orgChangeId).toMap());
        changeUserSelect.bindFields("ocu", BeanDefUtils.includeField(getDefaultService().getFieldDefList("ORG_CHANGE_USER"), new String[]{"changeUserId"}));
        changeUserSelect.from("ocl", getDefaultService().getEntityDef("ORG_CHANGE_LINK"))
                .innerJoinOn("oc", getDefaultService().getEntityDef("ORG_CHANGE"), "orgChangeId")
                .innerJoinOn("ocu", getDefaultService().getEntityDef("ORG_CHANGE_USER"), "linkId", getDefaultService().getEntityDef("ORG_CHANGE_LINK"))
                .where()
                .and("oc.ORG_CHANGE_ID", ConditionBuilder.ConditionType.EQUALS, "orgChangeId");
        List<String> deleteOrgChangeUserIds = getDefaultService().list(changeUserSelect.build()).stream().map(valueMap -> valueMap.getValueAsString("changeUserId")).collect(Collectors.toList());
        if (deleteOrgChangeUserIds.size() > 0) {
            // Looks for k_position_user rows whose POSITION_USER_ID equals any of those member
            // ids. The IN query runs only when at least one id exists, so a term without members
            // skips it.
            SelectBuilder puSelect = new SelectBuilder(getDefaultService().getEntityDef("k_position_user"), ParamMap.create("deleteOrgChangeUserIds", deleteOrgChangeUserIds).toMap());
            puSelect.where("POSITION_USER_ID", ConditionBuilder.ConditionType.IN, "deleteOrgChangeUserIds");
            ValueMapList list = getDefaultService().list(puSelect.build());
            if (list.size() > 0) {
                return new AlertJsonObject(JsonObject.FAIL.getCode(), 100207);
            }
        }
        // Reached only when the term is not current and no member id appears in k_position_user.
        getOrgChangeService().delete(orgChangeId);
        return JsonObject.SUCCESS;
    }

    /**
     * 授权
     */
    @ModelOperate
    @PostMapping("refreshRoleUser")
    @ApiOperation(value = "授权", notes = "将当届的成员初始化到岗位中")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "orgChangeId", value = "组织换届id", paramType = "query", dataType = "String", required = true),
            @ApiImplicitParam(name = "changeUserId", value = "委员会成员ids", paramType = "query", dataType = "String", required = true, allowMultiple = true)
    })
    public JsonObject refreshRoleUser(String[] changeUserIds, String orgChangeId) {
        // Passes the selected member ids and the term id to the service, which performs the role
        // assignment.
        getOrgChangeService().refreshRoleUser(changeUserIds, orgChangeId);
        return JsonObject.SUCCESS;
    }


    @PostMapping("message")
    @ApiOperation(value = "手动触发组织换届提醒", notes = "手动触发调度")
    public JsonObject message(OrgChange valueMap) {

        // Runs the service's reminder routine when requested; the handler passes no arguments to
        // it.
        getOrgChangeService().message();
        return JsonObject.SUCCESS;
    }

}
