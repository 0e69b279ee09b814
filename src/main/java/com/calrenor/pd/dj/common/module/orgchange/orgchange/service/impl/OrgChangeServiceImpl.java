/*
 * Records an organization's terms, the positions (links) of each term and the members on each
 * position, and keeps a log per term whose content is a JSON snapshot. addOrgChange,
 * updateOrgChange, addChange and delayDate each write the term first. Except delayDate, they then
 * persist the submitted linkList and userList maps through saveLinks; all four then insert or
 * update a log through saveLog, where processState chooses the approval state. A logId in the
 * input map makes saveLog update that log instead of adding one. The read methods rebuild terms
 * with positions, serving members and logs, and message logs expiry reminders for current active
 * terms.
 */
package com.calrenor.pd.dj.common.module.orgchange.orgchange.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.dao.sqlbuilder.UpdateBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.kduck.utils.BeanDefUtils;
import com.calrenor.pd.dj.common.module.orgchange.link.query.OrgChangeLinkQuery;
import com.calrenor.pd.dj.common.module.orgchange.link.service.OrgChangeLink;
import com.calrenor.pd.dj.common.module.orgchange.log.query.OrgChangeLogQuery;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OCLog;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OrgChangeLog;
import com.calrenor.pd.dj.common.module.orgchange.log.service.OrgChangeLogService;
import com.calrenor.pd.dj.common.module.orgchange.orgchange.service.OrgChange;
import com.calrenor.pd.dj.common.module.orgchange.orgchange.service.OrgChangeService;
import com.calrenor.pd.dj.common.module.orgchange.user.service.OrgChangeUser;
import com.calrenor.pd.dj.common.module.orgchange.user.service.OrgChangeUserService;
import com.calrenor.pd.dj.common.module.pmd.core.service.BeanMapUtils;
import com.calrenor.pd.dj.common.util.ConfigUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 保存即写入届次、岗位和成员；需要审批时大事记记录保存状态（1保存 2提交），否则为无需审核
 */
@Service
public class OrgChangeServiceImpl extends DefaultService implements OrgChangeService {

    /**
     * Only message() writes here, one info line per reminded organization.
     */
    private final Log logger = LogFactory.getLog(getClass());

    /**
     * Turns each log's content map into the JSON string stored by saveLog; a serialization failure
     * surfaces as IllegalArgumentException.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Compares the acting organization with the term's organization; StringUtils.equals treats two
     * nulls as equal, so a call with both ids absent returns true and saveLog then takes the
     * caller's saveState.
     */
    @Override
    public Boolean processState(String currentOrgId, String orgId) {
        return StringUtils.equals(currentOrgId, orgId);
    }

    /**
     * True when at least one log of any term of this organization has a process state other than
     * no-need; the join on orgChangeId ties each log to its term's ORG_ID.
     */
    @Override
    public boolean processStatePink(String orgId) {
        SelectBuilder builder = new SelectBuilder(ParamMap.create("orgId", orgId).set("noNeed", OrgChangeLog.PROCESSSTATE_NO_NEED).toMap());
        builder.from("l", super.getEntityDef(OrgChangeLogService.CODE_ORG_CHANGE_LOG))
                .innerJoinOn("oc", super.getEntityDef(CODE_ORG_CHANGE), "orgChangeId")
                .where().and("oc.ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId", true)
                .and("l.PROCESS_STATE", ConditionBuilder.ConditionType.NOT_EQUALS, "noNeed", true);
        return super.exist(builder.build());
    }

    /**
     * Builds one map per term, newest GENERATE_DATE first, holding the term, its positions with
     * serving members, those members flattened into userList, and its logs; each term costs three
     * further queries (positions, members, logs).
     */
    @Override
    public ValueMapList listOrgChangeByOrgId(String orgId) {
        SelectBuilder builder = new SelectBuilder(super.getEntityDef(CODE_ORG_CHANGE), ParamMap.create("orgId", orgId).toMap());
        builder.where().and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId", true).orderBy().desc("GENERATE_DATE");
        ValueMapList result = new ValueMapList();
        for (OrgChange orgChange : super.listForBean(builder.build(), OrgChange::new)) {
            List<OrgChangeLink> linkList = listLink(orgChange.getOrgChangeId());
            List<Object> userList = linkList.stream().flatMap(link -> link.getValueAsList("userList").stream()).collect(Collectors.toList());
            List<OrgChangeLog> logList = super.listForBean(super.getQuery(OrgChangeLogQuery.class,
                    ParamMap.create("orgChangeId", orgChange.getOrgChangeId()).toMap()), OrgChangeLog::new);
            // Reverses, in place, whatever order OrgChangeLogQuery returns.
            Collections.reverse(logList);
            result.add(ParamMap.create("orgchange", orgChange).set("linkList", linkList).set("userList", userList)
                    .set("logList", logList).toMapBean(ValueMap::new));
        }
        return result;
    }

    /**
     * Returns one row per member record of the user, carrying every term column, the position
     * name, the join time and the organization's name and short name; members in the leave state
     * are not filtered out here, unlike listLink.
     */
    @Override
    public ValueMapList listOrgChangeByUserId(String userId) {
        BeanEntityDef orgChangeDef = super.getEntityDef(CODE_ORG_CHANGE);
        BeanEntityDef linkDef = super.getEntityDef(CODE_ORG_CHANGE_LINK);
        BeanEntityDef userDef = super.getEntityDef(OrgChangeUserService.CODE_ORG_CHANGE_USER);
        BeanEntityDef orgDef = super.getEntityDef(CODE_ORGANIZATION);
        SelectBuilder builder = new SelectBuilder(ParamMap.create("userId", userId).toMap());
        builder.bindFields("oc", orgChangeDef.getFieldList())
                .bindFields("ocl", BeanDefUtils.includeField(linkDef.getFieldList(), "positionName"))
                .bindFields("ocu", BeanDefUtils.includeField(userDef.getFieldList(), "jobTime"))
                .bindFields("org", BeanDefUtils.includeField(orgDef.getFieldList(), "orgName", "shortName"));
        // The left join keeps a row even when its orgId matches no organization; the inner joins
        // drop member rows whose position or term is gone.
        builder.from("ocu", userDef).innerJoinOn("ocl", linkDef, "linkId").innerJoinOn("oc", orgChangeDef, "orgChangeId")
                .leftJoinOn("org", orgDef, "orgId")
                .where().and("ocu.USER_ID", ConditionBuilder.ConditionType.EQUALS, "userId", true)
                .orderBy().desc("oc.GENERATE_DATE");
        ValueMapList list = super.list(builder.build());
        // Renames jobTime to startDate: remove returns the old value, so a row without jobTime
        // gets a null startDate.
        list.forEach(row -> row.put("startDate", row.remove("jobTime")));
        return list;
    }

    /**
     * Positions of the organization's current term, without member lists; no current term yields
     * an empty list rather than null.
     */
    @Override
    public List<OrgChangeLink> listPosition(String orgId) {
        OrgChange orgChange = getCurrent(orgId);
        if (orgChange == null) {
            return Collections.emptyList();
        }
        return super.listForBean(super.getQuery(OrgChangeLinkQuery.class,
                ParamMap.create("orgChangeId", orgChange.getOrgChangeId()).toMap()), OrgChangeLink::new);
    }

    @Override
    public void addOrgChange(ValueMap valueMap) {
        OrgChange orgChange = valueMap.getValueAsValueMap("orgchange").convert(OrgChange::new);
        // The reset covers every term of the organization and runs before the insert, so the new
        // row is the only one left current; adding a non-current term leaves existing flags
        // untouched.
        if (OrgChange.IS_CURRENT_YES.equals(orgChange.getIsCurrent())) {
            //新的当届产生后，原当届成为非当届
            UpdateBuilder updateBuilder = new UpdateBuilder(super.getEntityDef(CODE_ORG_CHANGE),
                    ParamMap.create(OrgChange.IS_CURRENT, OrgChange.IS_CURRENT_NO).set("whereOrgId", orgChange.getOrgId()).toMap());
            updateBuilder.where().and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "whereOrgId", true);
            super.executeUpdate(updateBuilder.build());
        }
        // A new term always starts active, whatever the input held; message() only looks at active
        // current terms.
        orgChange.setActiveState(OrgChange.ACTIVESTATE_YES);
        super.add(CODE_ORG_CHANGE, orgChange);
        // Puts the converted bean back so the log content and later readers of valueMap see the
        // saved term.
        valueMap.put("orgchange", orgChange);
        // change is false, so member states are written as submitted rather than derived.
        ValueMapList linkList = saveLinks(orgChange.getOrgChangeId(), valueMap, false);
        saveLog(valueMap, orgChange, OCLog.TYPE_CREATE, ParamMap.create("date", orgChange.getGenerateDate())
                .set("orgChange", orgChange).set("dataList", linkList).toMap());
    }

    @Override
    public void updateOrgChange(ValueMap valueMap) {
        OrgChange orgChange = valueMap.getValueAsValueMap("orgchange").convert(OrgChange::new);
        super.update(CODE_ORG_CHANGE, orgChange);
        // Saving first means positions and members just added are in the returned list, so keptIds
        // counts them and the cleanup below leaves them alone.
        ValueMapList linkList = saveLinks(orgChange.getOrgChangeId(), valueMap, false);
        //删除不再提交的岗位及成员，届中离职的成员保留
        Set<String> keptIds = keptIds(linkList);
        // linkIds gathers every position of the term, dropped ones too, so deleteDroppedUsers also
        // visits members of deleted positions; their link is not kept, so the leave exemption does
        // not apply and they are removed unless resubmitted.
        List<String> linkIds = new ArrayList<>();
        for (OrgChangeLink link : super.listForBean(super.getQuery(OrgChangeLinkQuery.class,
                ParamMap.create("orgChangeId", orgChange.getOrgChangeId()).toMap()), OrgChangeLink::new)) {
            linkIds.add(link.getLinkId());
            if (!keptIds.contains(link.getLinkId())) {
                super.delete(CODE_ORG_CHANGE_LINK, link.getLinkId());
            }
        }
        deleteDroppedUsers(linkIds, keptIds);
        // Without a logId the update reuses the first creation log found for the term, so editing
        // overwrites it instead of adding a second create log; with none found, saveLog inserts
        // one.
        if (StringUtils.isEmpty(valueMap.getValueAsString("logId"))) {
            List<OrgChangeLog> logList = super.listForBean(super.getQuery(OrgChangeLogQuery.class,
                    ParamMap.create("orgChangeId", orgChange.getOrgChangeId()).toMap()), OrgChangeLog::new);
            logList.stream().filter(log -> OCLog.TYPE_CREATE.equals(log.getLogType())).findFirst()
                    .ifPresent(log -> valueMap.put("logId", log.getLogId()));
        }
        saveLog(valueMap, orgChange, OCLog.TYPE_CREATE, ParamMap.create("date", orgChange.getGenerateDate())
                .set("orgChange", orgChange).set("dataList", linkList).toMap());
    }

    /**
     * Moves the term's delay end date by delayMonth months, starting from the current delay end
     * date or, if none, the end date. Example: end date in month M with delay 3 gives M+3; editing
     * that log to 5 starts at M+3, subtracts the logged 3 and adds 5, giving M+5 rather than M+8.
     */
    @Override
    public void delayDate(ValueMap valueMap) {
        OrgChange orgChange = super.getForBean(CODE_ORG_CHANGE, valueMap.getValueAsString("orgChangeId"), OrgChange::new);
        // delayMonth must be present: Calendar.add takes an int, so a null here fails on unboxing.
        Integer delayMonth = valueMap.getValueAsInteger("delayMonth");
        Calendar delayEndDate = Calendar.getInstance();
        delayEndDate.setTime(orgChange.getDelayEndDate() != null ? orgChange.getDelayEndDate() : orgChange.getEndDate());
        String logId = valueMap.getValueAsString("logId");
        if (StringUtils.isNotEmpty(logId)) {
            //修改延期时，先去掉该大事记原来的延期月数
            OrgChangeLog orgChangeLog = super.getForBean(OrgChangeLogService.CODE_ORG_CHANGE_LOG, logId, OrgChangeLog::new);
            // Reads delayMonth from that log's stored content, which this method wrote on the
            // earlier call.
            delayEndDate.add(Calendar.MONTH, -new ValueMap(BeanMapUtils.str2Map(orgChangeLog.getLogContent())).getValueAsInt("delayMonth"));
        }
        delayEndDate.add(Calendar.MONTH, delayMonth);
        orgChange.setDelayEndDate(delayEndDate.getTime());
        super.update(CODE_ORG_CHANGE, orgChange);
        // The log date is the caller's delayDate, not the computed end date; dataList holds the
        // positions with members not marked as left.
        saveLog(valueMap, orgChange, OCLog.TYPE_DELAY, ParamMap.create("date", valueMap.get("delayDate")).set("delayMonth", delayMonth)
                .set("orgChange", orgChange).set("dataList", listLink(orgChange.getOrgChangeId())).toMap());
    }

    /**
     * Records a mid-term change on the term named by orgChangeId, else on the organization's
     * current term; that term must exist, since getCurrent returns null when none is current and
     * the next line dereferences it. change is true, so saveLinks derives member states.
     */
    @Override
    public void addChange(ValueMap valueMap) {
        ValueMap orgchange = valueMap.getValueAsValueMap("orgchange");
        String orgChangeId = orgchange.getValueAsString(OrgChange.ORG_CHANGE_ID);
        OrgChange orgChange = StringUtils.isNotEmpty(orgChangeId) ? super.getForBean(CODE_ORG_CHANGE, orgChangeId, OrgChange::new)
                : getCurrent(orgchange.getValueAsString(OrgChange.ORG_ID));
        ValueMapList linkList = saveLinks(orgChange.getOrgChangeId(), valueMap, true);
        // Only when editing an existing change log: members of the submitted positions that were
        // not resubmitted are deleted, except those marked as left; unlike updateOrgChange,
        // positions not submitted are not touched.
        if (StringUtils.isNotEmpty(valueMap.getValueAsString("logId"))) {
            //修改届中变动：所提交岗位的成员以修改后的变动为准，届中离职的成员保留
            deleteDroppedUsers(linkList.stream().map(link -> link.getValueAsString(OrgChangeLink.LINK_ID)).collect(Collectors.toList()), keptIds(linkList));
        }
        saveLog(valueMap, orgChange, OCLog.TYPE_CHANGE, ParamMap.create("date", valueMap.get("changeDate"))
                .set("orgChange", orgChange).set("dataList", linkList).toMap());
    }

    /**
     * Deletes children before the term: members through the term's position ids, then positions,
     * logs and finally the term row.
     */
    @Override
    public void delete(String orgChangeId) {
        String[] linkIds = super.listForBean(super.getQuery(OrgChangeLinkQuery.class, ParamMap.create("orgChangeId", orgChangeId).toMap()),
                OrgChangeLink::new).stream().map(OrgChangeLink::getLinkId).toArray(String[]::new);
        super.delete(OrgChangeUserService.CODE_ORG_CHANGE_USER, OrgChangeUser.LINK_ID, linkIds);
        super.delete(CODE_ORG_CHANGE_LINK, OrgChangeLink.ORG_CHANGE_ID, orgChangeId);
        super.delete(OrgChangeLogService.CODE_ORG_CHANGE_LOG, OrgChangeLog.ORG_CHANGE_ID, orgChangeId);
        super.delete(CODE_ORG_CHANGE, orgChangeId);
    }

    /**
     * Rebuilds the position-user rows of the term's organization; existing rows for that org are
     * deleted first, so a null array leaves it with none. Each member id becomes the new row's
     * positionUserId and costs two lookups, for the member and for its position.
     */
    @Override
    public void refreshRoleUser(String[] changeUserIds, String orgChangeId) {
        OrgChange orgChange = super.getForBean(CODE_ORG_CHANGE, orgChangeId, OrgChange::new);
        super.delete(CODE_POSITION_USER, OrgChange.ORG_ID, orgChange.getOrgId());
        if (changeUserIds == null) {
            return;
        }
        for (String changeUserId : changeUserIds) {
            OrgChangeUser user = super.getForBean(OrgChangeUserService.CODE_ORG_CHANGE_USER, changeUserId, OrgChangeUser::new);
            OrgChangeLink link = super.getForBean(CODE_ORG_CHANGE_LINK, user.getLinkId(), OrgChangeLink::new);
            super.add(CODE_POSITION_USER, ParamMap.create("positionUserId", changeUserId).set("positionId", link.getPositionId())
                    .set("userId", user.getUserId()).set("orgId", orgChange.getOrgId()).toMap());
        }
    }

    @Override
    public void message() {
        Calendar remindDate = Calendar.getInstance();
        // The window ends a configured number of months from now; with advance 3, terms ending
        // within the next three months, or already ended, are reminded.
        remindDate.add(Calendar.MONTH, ConfigUtils.getConfigItemValue("ZZHJ001002").getValueAsInteger("advance"));
        BeanEntityDef orgChangeDef = super.getEntityDef(CODE_ORG_CHANGE);
        BeanEntityDef orgDef = super.getEntityDef(CODE_ORGANIZATION);
        SelectBuilder builder = new SelectBuilder(ParamMap.create("isCurrent", OrgChange.IS_CURRENT_YES).set("activeState", OrgChange.ACTIVESTATE_YES).toMap());
        builder.bindFields("oc", orgChangeDef.getFieldList())
                .bindFields("org", BeanDefUtils.includeField(orgDef.getFieldList(), "orgName"));
        builder.from("oc", orgChangeDef).leftJoinOn("org", orgDef, "orgId")
                .where().and("oc.IS_CURRENT", ConditionBuilder.ConditionType.EQUALS, "isCurrent", true)
                .and("oc.ACTIVE_STATE", ConditionBuilder.ConditionType.EQUALS, "activeState", true);
        // Set.add returns false for an organization already reminded, so only the first qualifying
        // term of each organization, in query order, is logged.
        Set<String> remindedOrgIds = new HashSet<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (OrgChange orgChange : super.listForBean(builder.build(), OrgChange::new)) {
            // A delay end date, when set, replaces the end date for the check.
            Date endDate = orgChange.getDelayEndDate() != null ? orgChange.getDelayEndDate() : orgChange.getEndDate();
            if (endDate.after(remindDate.getTime()) || !remindedOrgIds.add(orgChange.getOrgId())) {
                continue;
            }
            // An end date already past picks the overdue text, otherwise the upcoming-expiry text;
            // the date prints as year-month-day.
            logger.info(String.format(endDate.before(new Date()) ? "换届提醒：%s第%s届委员会已于%s届满，逾期未换届，请尽快换届"
                            : "换届提醒：%s第%s届委员会将于%s届满，请及时做好换届准备",
                    orgChange.getValueAsString("orgName"), orgChange.getSequenceNumber(), format.format(endDate)));
        }
    }

    /**
     * Current term of the organization, or null when none is flagged current.
     */
    private OrgChange getCurrent(String orgId) {
        SelectBuilder builder = new SelectBuilder(super.getEntityDef(CODE_ORG_CHANGE),
                ParamMap.create("orgId", orgId).set("isCurrent", OrgChange.IS_CURRENT_YES).toMap());
        builder.where().and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId", true)
                .and("IS_CURRENT", ConditionBuilder.ConditionType.EQUALS, "isCurrent", true);
        return super.getForBean(builder.build(), OrgChange::new);
    }

    /**
     * Members of the given positions ordered by CHANGE_USER_ID, including those marked as left;
     * callers filter as they need.
     */
    private List<OrgChangeUser> listUser(List<String> linkIds) {
        SelectBuilder builder = new SelectBuilder(super.getEntityDef(OrgChangeUserService.CODE_ORG_CHANGE_USER), ParamMap.create("linkIds", linkIds).toMap());
        builder.where().and("LINK_ID", ConditionBuilder.ConditionType.IN, "linkIds", true).orderBy().asc("CHANGE_USER_ID");
        return super.listForBean(builder.build(), OrgChangeUser::new);
    }

    /**
     * 提交的岗位及其成员的 id
     */
    private Set<String> keptIds(ValueMapList linkList) {
        // Position ids and member ids share one set; saveLinks always puts a userList on each
        // link, so the inner loop has a list to walk.
        Set<String> keptIds = new HashSet<>();
        linkList.forEach(link -> {
            keptIds.add(link.getValueAsString(OrgChangeLink.LINK_ID));
            link.getValueAsValueMapList("userList").forEach(user -> keptIds.add(user.getValueAsString(OrgChangeUser.CHANGE_USER_ID)));
        });
        return keptIds;
    }

    /**
     * 删除这些岗位中不再提交的成员，仍提交的岗位中届中离职的成员保留
     */
    private void deleteDroppedUsers(List<String> linkIds, Set<String> keptIds) {
        // A member is deleted when not resubmitted, unless its position was resubmitted and its
        // state is leave. Example: L1 kept with U1, U4 marked left and not sent; L2 dropped with
        // U2 and U3. Kept set {L1, U1}: U1 stays, U4 stays under the exemption, U2 and U3 are
        // deleted.
        String[] deleteUserIds = listUser(linkIds).stream().filter(user -> !keptIds.contains(user.getChangeUserId())
                        && !(keptIds.contains(user.getLinkId()) && OrgChangeUser.STATE_LEAVE.equals(user.getState())))
                .map(OrgChangeUser::getChangeUserId).toArray(String[]::new);
        super.delete(OrgChangeUserService.CODE_ORG_CHANGE_USER, deleteUserIds);
    }

    /**
     * 一届的岗位，各带其未离职的成员 userList
     */
    private List<OrgChangeLink> listLink(String orgChangeId) {
        List<OrgChangeLink> linkList = super.listForBean(super.getQuery(OrgChangeLinkQuery.class,
                ParamMap.create("orgChangeId", orgChangeId).toMap()), OrgChangeLink::new);
        // Members in the leave state are removed before grouping by link id, so each position
        // lists only serving members.
        Map<String, List<OrgChangeUser>> userMap = listUser(linkList.stream().map(OrgChangeLink::getLinkId).collect(Collectors.toList()))
                .stream().filter(user -> !OrgChangeUser.STATE_LEAVE.equals(user.getState()))
                .collect(Collectors.groupingBy(OrgChangeUser::getLinkId));
        // Positions with no serving members get an empty list, so every returned link carries
        // userList.
        linkList.forEach(link -> link.put("userList", userMap.getOrDefault(link.getLinkId(), new ArrayList<>())));
        return linkList;
    }

    /**
     * 新增或修改提交的岗位（linkList）及其成员（userList），id 为空的新增；届中变动时补上成员状态
     */
    private ValueMapList saveLinks(String orgChangeId, ValueMap valueMap, boolean change) {
        // Without linkList nothing is saved and an empty list is stored back.
        ValueMapList linkList = valueMap.containsKey("linkList") ? valueMap.getValueAsValueMapList("linkList") : new ValueMapList();
        for (ValueMap link : linkList) {
            link.put(OrgChangeLink.ORG_CHANGE_ID, orgChangeId);
            save(CODE_ORG_CHANGE_LINK, OrgChangeLink.LINK_ID, link);
            ValueMapList userList = link.containsKey("userList") ? link.getValueAsValueMapList("userList") : new ValueMapList();
            for (ValueMap user : userList) {
                // Copies the position id read after the save, so members of a newly added position
                // point at it.
                user.put(OrgChangeUser.LINK_ID, link.get(OrgChangeLink.LINK_ID));
                // Only for changes and only when no state was sent: a member without an id has
                // joined, one with an id and a leave time has left, any other is unchanged.
                if (change && user.get(OrgChangeUser.STATE) == null) {
                    user.put(OrgChangeUser.STATE, StringUtils.isEmpty(user.getValueAsString(OrgChangeUser.CHANGE_USER_ID)) ? OrgChangeUser.STATE_JOIN
                            : StringUtils.isNotEmpty(user.getValueAsString(OrgChangeUser.LEAVE_TIME)) ? OrgChangeUser.STATE_LEAVE : OrgChangeUser.STATE_NO_CHANGE);
                }
                save(OrgChangeUserService.CODE_ORG_CHANGE_USER, OrgChangeUser.CHANGE_USER_ID, user);
            }
            // Puts the list back even when it was absent, which keptIds and the log content depend
            // on.
            link.put("userList", userList);
        }
        valueMap.put("linkList", linkList);
        return linkList;
    }

    private void save(String entityCode, String idName, ValueMap values) {
        if (StringUtils.isEmpty(values.getValueAsString(idName))) {
            super.add(entityCode, values);
        } else {
            super.update(entityCode, values);
        }
    }

    /**
     * 新增大事记，logId 有值时修改该大事记；需要审批时状态为 saveState，否则为无需审核
     */
    private void saveLog(ValueMap valueMap, OrgChange orgChange, Integer logType, Map<String, Object> content) {
        // Builds the log afresh each time, so on update every field set here replaces the stored
        // value.
        OrgChangeLog orgChangeLog = new OrgChangeLog();
        orgChangeLog.setLogId(valueMap.getValueAsString("logId"));
        orgChangeLog.setOrgChangeId(orgChange.getOrgChangeId());
        orgChangeLog.setLogType(logType);
        // When the acting organization is the term's own, the caller's saveState is used;
        // otherwise the log needs no approval.
        orgChangeLog.setProcessState(processState(valueMap.getValueAsString("currentOrgId"), orgChange.getOrgId())
                ? valueMap.getValueAsInteger("saveState") : OrgChangeLog.PROCESSSTATE_NO_NEED);
        orgChangeLog.setActiveState(OrgChangeLog.ACTIVE_STATE_ACTIVE);
        try {
            orgChangeLog.setLogContent(objectMapper.writeValueAsString(content));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
        if (StringUtils.isEmpty(orgChangeLog.getLogId())) {
            orgChangeLog.setCreateTime(new Date());
            super.add(OrgChangeLogService.CODE_ORG_CHANGE_LOG, orgChangeLog);
        } else {
            super.update(OrgChangeLogService.CODE_ORG_CHANGE_LOG, orgChangeLog);
        }
    }
}
