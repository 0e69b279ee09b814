/*
 * Runs a staged reporting workflow over four tables per module, each named with the table prefix
 * from that module's ReportConfig. addReport creates a report row plus a top-level publish row at
 * the first configured step; scope rows attach targets to a publish row; genReportPublish turns a
 * scope into a child publish row for the scope's entity, linked by parentPublishId. reportPublish
 * and reportScopeOperate move publish and scope rows along the configured step list, and log rows
 * record agree or refuse decisions. reportEnd and reportFinish push a state down the whole tree of
 * child publish rows, and listDownPublishId walks the same tree.
 */
package com.calrenor.pd.dj.report.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.dao.sqlbuilder.UpdateBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.utils.BeanDefUtils;
import com.calrenor.pd.base.ouser.api.UserHolder;
import com.calrenor.pd.base.ouser.api.entity.UserAbs;
import com.calrenor.pd.dj.report.condition.ReportCondition;
import com.calrenor.pd.dj.report.condition.ReportPublishCondition;
import com.calrenor.pd.dj.report.condition.ReportScopeCondition;
import com.calrenor.pd.dj.report.condition.WaitReportCondition;
import com.calrenor.pd.dj.report.config.ReportConfig;
import com.calrenor.pd.dj.report.config.ReportConfigService;
import com.calrenor.pd.dj.report.constant.LogResult;
import com.calrenor.pd.dj.report.constant.OperateType;
import com.calrenor.pd.dj.report.constant.PublishState;
import com.calrenor.pd.dj.report.constant.ReportState;
import com.calrenor.pd.dj.report.entity.Report;
import com.calrenor.pd.dj.report.entity.ReportLog;
import com.calrenor.pd.dj.report.entity.ReportPublish;
import com.calrenor.pd.dj.report.entity.ReportScope;
import com.calrenor.pd.dj.report.service.ReportService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportServiceImpl extends DefaultService implements ReportService {

    /**
     * Supplies, per module code, the table prefix, the ordered step list (moduleConfig) and the
     * next and previous step of a given step code.
     */
    @Autowired
    private ReportConfigService reportConfigService;

    /**
     * Fetches the config again on every call, so a method that builds several table names reads
     * the module config more than once.
     */
    private String getModuleTablePrefix(String moduleCode){
        ReportConfig reportConfig = reportConfigService.getReportConfig(moduleCode);
        return reportConfig.getTablePrefix();
    }

    /**
     * Stores the shared report row first, because its generated id becomes the publish row's
     * reportId; the publish row copies the organisation and plan number and starts as draft at
     * index 0 of moduleConfig, so a module with no configured steps makes get(0) throw
     * IndexOutOfBoundsException after the report row is already stored. The returned bean carries
     * the new publishId, which the other methods take as the key for this report.
     */
    @Override
    public Report addReport(String moduleCode, Report report) {
        ReportConfig reportConfig = reportConfigService.getReportConfig(moduleCode);
        String tablePrefix = reportConfig.getTablePrefix();
        List<ReportConfig.ReportStepConfig> reportStepConfigList = reportConfig.getModuleConfig();
        report.setBizCode(moduleCode);
        report.setPublishState(PublishState.draft.name());
        report.setCreateTime(new Date());
        String reportId = super.add(tablePrefix + TABLE_REPORT, report).toString();
        ReportPublish reportPublish = new ReportPublish();
        reportPublish.setReportId(reportId);
        reportPublish.setPublishOrgId(report.getPublishOrgId());
        reportPublish.setPublishOrgName(report.getPublishOrgName());
        reportPublish.setPublishState(PublishState.draft.name());
        reportPublish.setCreateTime(new Date());
        reportPublish.setPlanNum(report.getPlanNum());
        reportPublish.setStepCode(reportStepConfigList.get(0).getStepCode());
        reportPublish.setStepName(reportStepConfigList.get(0).getStepName());
        String publishId = super.add(tablePrefix + TABLE_REPORT_PUBLISH, reportPublish).toString();
        report.setPublishId(publishId);
        return report;
    }

    /**
     * Loads both rows before writing, since the publish row's organisation decides whether the
     * shared report row may be changed.
     */
    @Override
    public void updateReport(String moduleCode,  Report report) {
        ReportPublish reportPublish = super.getForBean(getModuleTablePrefix(moduleCode) + TABLE_REPORT_PUBLISH,
                report.getPublishId(),ReportPublish::new);
        Report oldReport = super.getForBean(getModuleTablePrefix(moduleCode) + TABLE_REPORT,
                report.getReportId(), Report::new);
        // addReport gives the top-level publish row the report's own publishOrgId, while
        // genReportPublish gives child rows the scope's entityId, so only the top-level publisher
        // passes this check and child publishers cannot overwrite the shared report row.
        if(oldReport.getPublishOrgId().equals(reportPublish.getPublishOrgId())) {
            super.update(getModuleTablePrefix(moduleCode) + TABLE_REPORT, report);
        }
        // Spring's copyProperties copies every same-named readable property of the report onto the
        // publish bean, so the publish row takes on whatever the caller put in the report, not
        // only the fields that differ.
        BeanUtils.copyProperties(report,reportPublish);
        super.update(getModuleTablePrefix(moduleCode) + TABLE_REPORT_PUBLISH,reportPublish);
    }

    /**
     * Resolves publishId to its report through the publish row's reportId, then overlays the
     * publish bean onto the report. Same-named fields such as publishState, publishOrgId and
     * stepCode therefore come from the publish row: a report row holding "ing" under a draft
     * publish row is returned as draft.
     */
    @Override
    public Report getReport(String moduleCode, String publishId) {
        ReportPublish reportPublish= super.getForBean(getModuleTablePrefix(moduleCode) + TABLE_REPORT_PUBLISH,
                publishId,ReportPublish::new);
        Report report = super.getForBean(getModuleTablePrefix(moduleCode) + TABLE_REPORT,
                reportPublish.getReportId(),Report::new);
        BeanUtils.copyProperties(reportPublish,report);
        return report;
    }

    @Override
    public void deleteReport(String moduleCode, String publishId) {
        ReportPublish reportPublish= super.getForBean(getModuleTablePrefix(moduleCode) + TABLE_REPORT_PUBLISH,
                publishId,ReportPublish::new);
        // Uses a plain equals on the stored state, so a publish row with a null publishState
        // throws NullPointerException here.
        if(!reportPublish.getPublishState().equals(PublishState.draft.name())) {
            throw new RuntimeException("删除失败，已发布的申报无法删除");
        }
        // Must run before the publish row is deleted, because getReport reads that row to find the
        // reportId.
        Report report = getReport(moduleCode, reportPublish.getPublishId());
        String moduleTablePrefix = getModuleTablePrefix(moduleCode);
        // Scopes go first, selected by their publishId column; the publish row and then the report
        // row follow by primary key.
        super.delete(moduleTablePrefix + TABLE_REPORT_SCOPE,"publishId", new String[]{publishId});
        super.delete(moduleTablePrefix + TABLE_REPORT_PUBLISH, new String[]{publishId});
        if(report.getPublishState().equals(PublishState.draft.name())) {
            super.delete(moduleTablePrefix + TABLE_REPORT, new String[]{report.getReportId()});
        }
    }

    /**
     * Returns one row per publish row joined to its report. The left join matches the publish
     * row's sourceScopeId to a scope's scopeId, so a child publish row made by genReportPublish
     * carries that scope's reportState and scopeId, while a top-level row keeps them empty. Each
     * where clause reads the named property of the condition; newest publish rows come first.
     */
    @Override
    public List<Report> listReport(String moduleCode, ReportCondition condition, Page page) {
        String moduleTablePrefix = getModuleTablePrefix(moduleCode);
        BeanEntityDef reportDef = super.getEntityDef(moduleTablePrefix+TABLE_REPORT);
        BeanEntityDef publishDef = super.getEntityDef(moduleTablePrefix+TABLE_REPORT_PUBLISH);
        BeanEntityDef scopeDef = super.getEntityDef(moduleTablePrefix+TABLE_REPORT_SCOPE);
        SelectBuilder selectBuilder = new SelectBuilder(condition);
        selectBuilder.bindFields("report", BeanDefUtils.includeField(reportDef.getFieldList(),
                        "title","startDate","endDate","reportDesc","businessInfo","ext1","ext2","ext3","ext4","ext5"))
                .bindFields("publish", publishDef.getFieldList())
                .bindFields("scope", BeanDefUtils.includeField(scopeDef.getFieldList(),
                        "reportState","scopeId"))
                .from("report", reportDef)
                .innerJoinOn("publish",publishDef,"reportId")
                .leftJoinOn("scope",scopeDef,"sourceScopeId:scopeId")
                .where()
                .and("report.title", ConditionBuilder.ConditionType.EQUALS, "title")
                .and("report.title", ConditionBuilder.ConditionType.CONTAINS, "titleLike")
                .and("report.start_date", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "startDateStart")
                .and("report.start_date", ConditionBuilder.ConditionType.LESS_OR_EQUALS, "startDateEnd")
                .and("report.end_date", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "endDateStart")
                .and("report.end_date", ConditionBuilder.ConditionType.LESS_OR_EQUALS, "endDateEnd")
                .and("report.ext1", ConditionBuilder.ConditionType.EQUALS, "ext1")
                .and("report.ext1", ConditionBuilder.ConditionType.CONTAINS, "ext1Like")
                .and("report.ext2", ConditionBuilder.ConditionType.EQUALS, "ext2")
                .and("report.ext2", ConditionBuilder.ConditionType.CONTAINS, "ext2Like")
                .and("report.ext3", ConditionBuilder.ConditionType.EQUALS, "ext3")
                .and("report.ext3", ConditionBuilder.ConditionType.CONTAINS, "ext3Like")
                .and("report.ext4", ConditionBuilder.ConditionType.EQUALS, "ext4")
                .and("report.ext4", ConditionBuilder.ConditionType.CONTAINS, "ext4Like")
                .and("report.ext5", ConditionBuilder.ConditionType.EQUALS, "ext5")
                .and("report.ext5", ConditionBuilder.ConditionType.CONTAINS, "ext5Like")
                .and("publish.publish_state", ConditionBuilder.ConditionType.EQUALS, "publishState")
                .and("publish.publish_state", ConditionBuilder.ConditionType.IN, "publishStates")
                .and("publish.publish_org_id", ConditionBuilder.ConditionType.EQUALS, "publishOrgId")
                .and("publish.publish_id", ConditionBuilder.ConditionType.IN, "publishIds")
                .and("scope.report_state", ConditionBuilder.ConditionType.EQUALS, "reportState")
                .and("scope.scope_Id", ConditionBuilder.ConditionType.IN, "scopeIds")
                .and("publish.publish_state", ConditionBuilder.ConditionType.NOT_EQUALS, "publishStateNQ")
                .orderBy()
                .desc("publish.create_time");
        return super.listForBean(selectBuilder.build(), page, Report::new);
    }

    /**
     * Same report-to-publish join and filters as listReport, but without the scope join, so the
     * scopeIds, reportState and publishStateNQ filters are absent and the ext columns are not
     * selected.
     */
    @Override
    public List<Report> listReportInfo(String moduleCode, ReportCondition condition, Page page) {
        String moduleTablePrefix = getModuleTablePrefix(moduleCode);
        BeanEntityDef reportDef = super.getEntityDef(moduleTablePrefix+TABLE_REPORT);
        BeanEntityDef publishDef = super.getEntityDef(moduleTablePrefix+TABLE_REPORT_PUBLISH);
        SelectBuilder selectBuilder = new SelectBuilder(condition);
        selectBuilder.bindFields("report", BeanDefUtils.includeField(reportDef.getFieldList(),
                        "title","startDate","endDate","reportDesc","businessInfo"))
                .bindFields("publish", publishDef.getFieldList())
                .from("report", reportDef)
                .innerJoinOn("publish",publishDef,"reportId")
                .where()
                .and("report.title", ConditionBuilder.ConditionType.EQUALS, "title")
                .and("report.title", ConditionBuilder.ConditionType.CONTAINS, "titleLike")
                .and("report.start_date", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "startDateStart")
                .and("report.start_date", ConditionBuilder.ConditionType.LESS_OR_EQUALS, "startDateEnd")
                .and("report.end_date", ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "endDateStart")
                .and("report.end_date", ConditionBuilder.ConditionType.LESS_OR_EQUALS, "endDateEnd")
                .and("report.ext1", ConditionBuilder.ConditionType.EQUALS, "ext1")
                .and("report.ext1", ConditionBuilder.ConditionType.CONTAINS, "ext1Like")
                .and("report.ext2", ConditionBuilder.ConditionType.EQUALS, "ext2")
                .and("report.ext2", ConditionBuilder.ConditionType.CONTAINS, "ext2Like")
                .and("report.ext3", ConditionBuilder.ConditionType.EQUALS, "ext3")
                .and("report.ext3", ConditionBuilder.ConditionType.CONTAINS, "ext3Like")
                .and("report.ext4", ConditionBuilder.ConditionType.EQUALS, "ext4")
                .and("report.ext4", ConditionBuilder.ConditionType.CONTAINS, "ext4Like")
                .and("report.ext5", ConditionBuilder.ConditionType.EQUALS, "ext5")
                .and("report.ext5", ConditionBuilder.ConditionType.CONTAINS, "ext5Like")
                .and("publish.publish_state", ConditionBuilder.ConditionType.EQUALS, "publishState")
                .and("publish.publish_state", ConditionBuilder.ConditionType.IN, "publishStates")
                .and("publish.publish_org_id", ConditionBuilder.ConditionType.EQUALS, "publishOrgId")
                .and("publish.publish_id", ConditionBuilder.ConditionType.IN, "publishIds")
                .orderBy()
                .desc("publish.create_time");
        return super.listForBean(selectBuilder.build(), page, Report::new);
    }

    /**
     * Replaces every scope of one publish row: the old rows are deleted by publishId and the new
     * list is batch-inserted, each row draft, at the given step and tied to the publish row's
     * report.
     */
    @Override
    public List<ReportScope> batchReportScope(String moduleCode, String publishId, List<ReportScope> reportScopeList, String stepCode) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        ReportPublish reportPublish = super.getForBean(
                tablePrefix+TABLE_REPORT_PUBLISH,publishId,ReportPublish::new);
        reportScopeList.forEach(item->{
            item.setReportState(ReportState.draft.name());
            item.setReportId(reportPublish.getReportId());
            item.setCreateTime(new Date());
            item.setPublishId(publishId);
            item.setCurrentStepCode(stepCode);
            // Ids are generated here, before insertion, so the list returned to the caller already
            // holds the scopeId of each stored row.
            item.setScopeId(super.generateIdValue().toString());
        });
        super.delete(tablePrefix + TABLE_REPORT_SCOPE,"publishId", new String[]{publishId});
        // ReportScope objects are passed as Map entries, which is how batchAdd receives its rows.
        super.batchAdd(tablePrefix+TABLE_REPORT_SCOPE,reportScopeList.toArray(new Map[]{}),false);
        return reportScopeList;
    }

    /**
     * Expects reportScope.publishId to be set; the reportId is taken from that publish row, and
     * the scope starts as draft at the given step.
     */
    @Override
    public ReportScope addReportScope(String moduleCode, ReportScope reportScope, String stepCode) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        ReportPublish reportPublish = super.getForBean(
                tablePrefix+TABLE_REPORT_PUBLISH,reportScope.getPublishId(),ReportPublish::new);
        reportScope.setReportId(reportPublish.getReportId());
        reportScope.setReportState(ReportState.draft.name());
        reportScope.setCreateTime(new Date());
        reportScope.setCurrentStepCode(stepCode);
        super.add(tablePrefix+TABLE_REPORT_SCOPE,reportScope);
        return reportScope;
    }

    /**
     * Sets the same reportState on every scope row whose scope_id is in the array, in a single
     * update statement.
     */
    @Override
    public void updateScopeReportState(String moduleCode, String[] scopeIds, ReportState reportState) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        BeanEntityDef entityDef = super.getEntityDef(tablePrefix + TABLE_REPORT_SCOPE);
        UpdateBuilder updateBuilder = new UpdateBuilder(
                entityDef,ParamMap.create("scopeIds",scopeIds).set("reportState",reportState.name()).toMap());
        updateBuilder.where("scope_id", ConditionBuilder.ConditionType.IN, "scopeIds");
        super.executeUpdate(updateBuilder.build());
    }

    /**
     * Looks up the scope ids of the publish row through listReportScope, then reuses
     * updateScopeReportState to update them all at once.
     */
    @Override
    public void updateScopeReportStateByPublishId(String moduleCode, String publishId, ReportState reportState) {
        ReportScopeCondition query = new ReportScopeCondition();
        query.setPublishId(publishId);
        List<ReportScope> reportScopes = listReportScope(moduleCode, query);
        String[] scopeIds = reportScopes.stream().map(ReportScope::getScopeId).toArray(String[]::new);
        updateScopeReportState(moduleCode,scopeIds,reportState);
    }


    @Override
    public void deleteReportScope(String moduleCode, String scopeId) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        super.delete(tablePrefix+TABLE_REPORT_SCOPE,new String[]{scopeId});
    }

    /**
     * The report row is stamped with the publisher and moved to "ing" only while the publish row
     * is still draft, because getReport takes publishState from the publish row. The publish row
     * itself is stamped and moved one step forward on every call, unless it is on the last step.
     */
    @Override
    public void reportPublish(String moduleCode, String publishId) {

        // tablePrefix and getModuleTablePrefix give the same prefix from the same config, so the
        // reads and writes below all hit one table set.
        ReportConfig reportConfig = reportConfigService.getReportConfig(moduleCode);
        String tablePrefix = reportConfig.getTablePrefix();
        ReportPublish reportPublish= super.getForBean(getModuleTablePrefix(moduleCode) + TABLE_REPORT_PUBLISH,
                publishId, ReportPublish::new);
        // Read after the publish row, so its publishState is the publish row's state, overlaid by
        // getReport.
        Report report = getReport(moduleCode,publishId);
        UserAbs userAbs = UserHolder.get();
        if(report.getPublishState().equals(PublishState.draft.name())) {
            report.setPublishUserId(userAbs.getUserId());
            report.setPublishUserName(userAbs.getName());
            report.setPublishState(PublishState.ing.name());
            report.setPublishTime(new Date());
            super.update(tablePrefix+TABLE_REPORT, report);
        }
        reportPublish.setPublishUserId(userAbs.getUserId());
        reportPublish.setPublishUserName(userAbs.getName());
        reportPublish.setPublishState(PublishState.ing.name());
        reportPublish.setPublishTime(new Date());
        // With steps A, B, C in config order and the publish row at A, nextStep is B, so each call
        // moves the publish row by one step.
        ReportConfig.ReportStepConfig nextStep = reportConfigService.getNextStep(moduleCode, reportPublish.getStepCode());
        // On the last step there is no next step, and the publish row keeps its step.
        if (nextStep != null) {
            reportPublish.setStepCode(nextStep.getStepCode());
            reportPublish.setStepName(nextStep.getStepName());
        }
        super.update(tablePrefix+TABLE_REPORT_PUBLISH, reportPublish);

    }

    /**
     * Sets the publish row to end, then passes its own id and organisation to updatePublishState,
     * which writes that row again and cascades end to every descendant publish row.
     */
    @Override
    public void reportEnd(String moduleCode, String publishId) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        ReportPublish reportPublish = super.getForBean(
                tablePrefix+TABLE_REPORT_PUBLISH,publishId, ReportPublish::new);
        reportPublish.setPublishId(publishId);
        reportPublish.setPublishState(PublishState.end.name());
        super.update(tablePrefix+TABLE_REPORT_PUBLISH, reportPublish);
        // The only organisation id passed is the row's own, so the lookup inside matches just this
        // publish row.
        updatePublishState(moduleCode,new String[]{reportPublish.getPublishOrgId()},PublishState.end,publishId);
    }

    /**
     * Same as reportEnd with the finish state: the row itself and then every descendant publish
     * row through updateChildPublishState.
     */
    @Override
    public void reportFinish(String moduleCode, String publishId) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        ReportPublish reportPublish = super.getForBean(
                tablePrefix+TABLE_REPORT_PUBLISH,publishId, ReportPublish::new);
        reportPublish.setPublishId(publishId);
        reportPublish.setPublishState(PublishState.finish.name());
        super.update(tablePrefix+TABLE_REPORT_PUBLISH, reportPublish);
        updatePublishState(moduleCode,new String[]{reportPublish.getPublishOrgId()},PublishState.finish,publishId);
    }

    /**
     * Selects publish rows whose publish_org_id is in the array and whose publish_id equals
     * publishId, so with the single id given by reportEnd and reportFinish it finds at most that
     * one row. Each row found is set to the new state, and its id starts the descent into child
     * rows; when nothing matches, no child is touched.
     */
    private void updatePublishState(String moduleCode, String[] parentPublishOrgIds, PublishState publishState,String publishId) {
        String tablePrefix = getModuleTablePrefix(moduleCode);

        Map<String, Object> paramMap = ParamMap.create("parentPublishOrgIds", parentPublishOrgIds)
                .set("publishId", publishId).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(getEntityDef(tablePrefix + TABLE_REPORT_PUBLISH), paramMap);
        selectBuilder.where().and("publish_org_id", ConditionBuilder.ConditionType.IN,"parentPublishOrgIds")
                .and("publish_id", ConditionBuilder.ConditionType.EQUALS,"publishId");
        List<ReportPublish> reportPublishList = super.listForBean(selectBuilder.build(), ReportPublish::new);
        if (!reportPublishList.isEmpty()) {
            reportPublishList.forEach(item->{
                item.setPublishState(publishState.name());
                super.update(tablePrefix + TABLE_REPORT_PUBLISH, item);
            });
            updateChildPublishState(moduleCode, publishState, reportPublishList.stream()
                    .map(ReportPublish::getPublishId).toArray(String[]::new));
        }
    }

    /**
     * Updates one generation at a time: every row whose parent_publish_id is in publishIds gets
     * the state, then their ids form the next generation. The descent stops at the first
     * generation with no rows.
     */
    private void updateChildPublishState(String moduleCode, PublishState publishState, String[] publishIds) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        // The key "publishId" holds the whole array here and feeds the IN condition on
        // parent_publish_id.
        Map<String, Object> paramMap = ParamMap.create("publishId", publishIds).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(getEntityDef(tablePrefix + TABLE_REPORT_PUBLISH), paramMap);
        selectBuilder.where().and("parent_publish_id", ConditionBuilder.ConditionType.IN,"publishId");
        List<ReportPublish> reportPublishList = super.listForBean(selectBuilder.build(), ReportPublish::new);
        if (!reportPublishList.isEmpty()) {
            reportPublishList.forEach(item->{
                item.setPublishState(publishState.name());
                super.update(tablePrefix + TABLE_REPORT_PUBLISH, item);
            });
            updateChildPublishState(moduleCode, publishState, reportPublishList.stream()
                    .map(ReportPublish::getPublishId).toArray(String[]::new));
        }
    }

    /**
     * Creates the publish row through which a scope's target organisation takes part: its
     * publishOrgId and name come from the scope's entity, its parentPublishId and
     * parentPublishOrgId from the publish row that owns the scope, and sourceScopeId points back
     * to the scope. Unlike addReport it starts in "ing" rather than draft, at the first configured
     * step. Example: a scope for entity E under publish P yields a row with org E, parent P,
     * linked to the same report.
     */
    @Override
    public ReportPublish genReportPublish(String moduleCode, String scopeId) {
        ReportConfig reportConfig = reportConfigService.getReportConfig(moduleCode);
        String tablePrefix = reportConfig.getTablePrefix();
        ReportScope reportScope = super.getForBean(
                tablePrefix+TABLE_REPORT_SCOPE,scopeId,ReportScope::new);
        ReportPublish parentReportPublish = super.getForBean(
                tablePrefix+TABLE_REPORT_PUBLISH,reportScope.getPublishId(), ReportPublish::new);
        ReportPublish reportPublish = new ReportPublish();
        reportPublish.setParentPublishOrgId(parentReportPublish.getPublishOrgId());
        reportPublish.setParentPublishId(reportScope.getPublishId());
        reportPublish.setReportId(reportScope.getReportId());
        reportPublish.setPublishOrgId(reportScope.getEntityId());
        reportPublish.setPublishOrgName(reportScope.getEntityName());
        reportPublish.setPublishState(PublishState.ing.name());
        reportPublish.setCreateTime(new Date());
        reportPublish.setSourceScopeId(scopeId);
        reportPublish.setStepCode(reportConfig.getModuleConfig().get(0).getStepCode());
        reportPublish.setStepName(reportConfig.getModuleConfig().get(0).getStepName());
        super.add(tablePrefix+TABLE_REPORT_PUBLISH,reportPublish);
        return reportPublish;
    }

    /**
     * Publish rows filtered by source scope or publish id, with no join and no paging.
     */
    @Override
    public List<ReportPublish> listReportPublish(String moduleCode, ReportPublishCondition condition) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        BeanEntityDef publishDef = super.getEntityDef(tablePrefix + TABLE_REPORT_PUBLISH);
        SelectBuilder selectBuilder = new SelectBuilder(publishDef, condition);
        selectBuilder.where()
                .and("source_scope_id", ConditionBuilder.ConditionType.EQUALS, "sourceScopeId")
                .and("source_scope_id", ConditionBuilder.ConditionType.IN, "sourceScopeIds")
                .and("publish_id", ConditionBuilder.ConditionType.EQUALS, "publishId")
                .and("publish_id", ConditionBuilder.ConditionType.IN, "publishIds");
        return super.listForBean(selectBuilder.build(), ReportPublish::new);
    }

    /**
     * Lists scope rows with their publish and report details, filtered by the scope's entity and
     * reportState, latest report start date first, as the work list of the entity a scope targets.
     */
    @Override
    public List<Report> waitReportList(String moduleCode, WaitReportCondition condition, Page page) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        BeanEntityDef reportDef = super.getEntityDef(tablePrefix + TABLE_REPORT);
        BeanEntityDef publishDef = super.getEntityDef(tablePrefix + TABLE_REPORT_PUBLISH);
        BeanEntityDef scopeDef = super.getEntityDef(tablePrefix + TABLE_REPORT_SCOPE);
        SelectBuilder selectBuilder = new SelectBuilder(condition);
        selectBuilder.bindFields("report", BeanDefUtils.includeField(reportDef.getFieldList(),
                        "title","startDate","endDate","reportDesc","businessInfo","ext1","ext2","ext3","ext4","ext5"))
                .bindFields("publish", BeanDefUtils.excludeField(publishDef.getFieldList(),
                        "planNum","reportId","publishId","createTime"))
                .bindFields("scope", scopeDef.getFieldList())
                .from("scope", scopeDef)
                .innerJoinOn("publish",publishDef,"publishId")
                .innerJoinOn("report",reportDef,"reportId")
                .where()
                .and("scope.entity_id", ConditionBuilder.ConditionType.EQUALS, "entityId")
                .and("scope.report_state", ConditionBuilder.ConditionType.EQUALS, "reportState")
                .and("scope.report_state", ConditionBuilder.ConditionType.NOT_EQUALS, "neReportState")
                .and("scope.report_state", ConditionBuilder.ConditionType.IN, "reportStates")
                .orderBy()
                .desc("report.start_date");
        return super.listForBean(selectBuilder.build(), page, Report::new);
    }

    /**
     * Moves one scope row between steps according to operateType and records decisions, then
     * recalculates its publish row's step. Only report sets reportState to yes; agree, report and
     * confirm advance to nextStep, refuse goes to the step getLastStep returns, and each stays put
     * when that step is null.
     */
    @Override
    public void reportScopeOperate(String moduleCode,String scopeId, OperateType operateType, Object operateInfo, String currentOrgId, String currentOrgName) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        ReportScope reportScope = super.getForBean(
                tablePrefix+TABLE_REPORT_SCOPE,scopeId,ReportScope::new);
        // Kept before the switch changes it, so log rows record the step the decision was made at,
        // not the step moved to.
        String currentStepCode = reportScope.getCurrentStepCode();
        // Both neighbours are looked up before the switch, whichever branch runs, so the switch
        // only chooses between them.
        ReportConfig.ReportStepConfig nextStep = reportConfigService.getNextStep(moduleCode,currentStepCode);
        ReportConfig.ReportStepConfig lastStep = reportConfigService.getLastStep(moduleCode,currentStepCode);
        switch (operateType){
            case report:  //上报下一级步骤
                reportScope.setReportState(ReportState.yes.name());
                if(nextStep != null) {
                    reportScope.setCurrentStepCode(nextStep.getStepCode());
                }
                break;
            case agree:   //同意
                if(nextStep != null) {
                    reportScope.setCurrentStepCode(nextStep.getStepCode());
                }
                super.add(tablePrefix+TABLE_REPORT_LOG,
                        genReportLog(currentStepCode, LogResult.agree, operateInfo, currentOrgId, currentOrgName));
                break;
            case refuse:   //拒绝
                if(lastStep != null) {
                    reportScope.setCurrentStepCode(lastStep.getStepCode());
                }
                super.add(tablePrefix+TABLE_REPORT_LOG,
                        genReportLog(currentStepCode, LogResult.refuse, operateInfo, currentOrgId, currentOrgName));
                break;
            case confirm: //确认，进入下一个步骤
                if(nextStep != null) {
                    reportScope.setCurrentStepCode(nextStep.getStepCode());
                }
                break;
            default: break;
        }

        super.update(tablePrefix+TABLE_REPORT_SCOPE, reportScope);
        // Runs after the scope update so the recalculation sees this scope's new step.
        updateReportPublishStep(moduleCode,reportScope.getPublishId());

    }

    /**
     * Sets the publish row's step to the earliest configured step, by orderNum, that any of its
     * scopes is still at. Example: steps A(1), B(2), C(3) with scopes at C, B, C give stepCodeList
     * [C, B] and the publish moves to B. With no scopes, or none at a configured step, the publish
     * row is left unchanged.
     */
    private void updateReportPublishStep(String moduleCode,String publishId) {
        ReportConfig reportConfig = reportConfigService.getReportConfig(moduleCode);
        String tablePrefix = reportConfig.getTablePrefix();
        BeanEntityDef entityDef = getEntityDef(tablePrefix + TABLE_REPORT_SCOPE);
        SelectBuilder selectBuilder = new SelectBuilder(entityDef,ParamMap.create("publishId",publishId).toMap());
        selectBuilder.where("publish_id", ConditionBuilder.ConditionType.EQUALS,"publishId");
        List<ReportScope> reportScopeList = super.listForBean(selectBuilder.build(), ReportScope::new);
        List<String> stepCodeList = reportScopeList.stream().map(ReportScope::getCurrentStepCode).distinct().collect(Collectors.toList());
        ReportConfig.ReportStepConfig reportStepConfig = reportConfig.getModuleConfig().stream()
                .filter(item->stepCodeList.contains(item.getStepCode()))
                .sorted(Comparator.comparingInt(ReportConfig.ReportStepConfig::getOrderNum))
                .findFirst().orElse(null);
        if(reportStepConfig != null) {
            // A fresh bean holding only the id and the step fields is passed to update, instead of
            // a row read from the table.
            ReportPublish publish = new ReportPublish();
            publish.setPublishId(publishId);
            publish.setStepCode(reportStepConfig.getStepCode());
            publish.setStepName(reportStepConfig.getStepName());
            super.update(tablePrefix + TABLE_REPORT_PUBLISH,publish);
        }

    }

    /**
     * Builds the log row for the current user from UserHolder; operateInfo is stored through
     * toString, and null stays null.
     */
    private ReportLog genReportLog(String currentStepCode, LogResult logResult,Object operateInfo, String orgId, String orgName) {
        UserAbs userAbs = UserHolder.get();
        ReportLog reportLog = new ReportLog();
        reportLog.setStepCode(currentStepCode);
        reportLog.setLogResult(logResult.name());
        reportLog.setLogOpinion(operateInfo != null ? operateInfo.toString() : null);
        reportLog.setHandleId(userAbs.getUserId());
        reportLog.setHandleName(userAbs.getName());
        reportLog.setHandleTime(new Date());
        reportLog.setHandleOrgId(orgId);
        reportLog.setHandleOrgName(orgName);
        return reportLog;
    }

    /**
     * Returns the publish row's stepCode, which reportPublish and updateReportPublishStep keep up
     * to date.
     */
    @Override
    public String getCurrentStepCode(String moduleCode, String publishId) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        ReportPublish reportPublish = super.getForBean(
                tablePrefix+TABLE_REPORT_PUBLISH,publishId,ReportPublish::new);
        return reportPublish.getStepCode();
    }

    /**
     * Scope rows filtered by publish, scope, report, state or entity; "publicIdNq" is the
     * condition key for excluding one publish id.
     */
    @Override
    public List<ReportScope> listReportScope(String moduleCode, ReportScopeCondition condition) {
        String tablePrefix = getModuleTablePrefix(moduleCode);
        BeanEntityDef entityDef = getEntityDef(tablePrefix + TABLE_REPORT_SCOPE);
        SelectBuilder selectBuilder = new SelectBuilder(entityDef, condition);
        selectBuilder.where("publish_id", ConditionBuilder.ConditionType.EQUALS,"publishId")
                .and("publish_id", ConditionBuilder.ConditionType.IN,"publishIds")
                .and("publish_id", ConditionBuilder.ConditionType.NOT_EQUALS,"publicIdNq")
                .and("scope_id", ConditionBuilder.ConditionType.EQUALS,"scopeId")
                .and("scope_id", ConditionBuilder.ConditionType.IN,"scopeIds")
                .and("report_id", ConditionBuilder.ConditionType.EQUALS,"reportId")
                .and("report_state", ConditionBuilder.ConditionType.EQUALS,"reportState")
                .and("entity_id", ConditionBuilder.ConditionType.EQUALS,"entityId")
                .and("entity_type", ConditionBuilder.ConditionType.EQUALS,"entityType");
        return super.listForBean(selectBuilder.build(),ReportScope::new);
    }

    /**
     * Returns the given publishId followed by all its descendant publish ids, found through
     * parent_publish_id.
     */
    @Override
    public List<String> listDownPublishId(String moduleCode, String publishId) {
        List<String> result = new ArrayList<>();
        listDownPublishId(moduleCode,publishId,result);
        return result;
    }

    /**
     * Adds each id before visiting its children, giving depth-first pre-order: P1 with children P2
     * and P3, and P4 under P2, yields [P1, P2, P4, P3]. Each level runs one query, and a row with
     * no children ends its branch.
     */
    private void listDownPublishId(String moduleCode, String publishId, List<String> result) {
        result.add(publishId);
        String tablePrefix = getModuleTablePrefix(moduleCode);
        BeanEntityDef entityDef = getEntityDef(tablePrefix + TABLE_REPORT_PUBLISH);
        SelectBuilder selectBuilder = new SelectBuilder(entityDef, ParamMap.create("parentPublishId",
                        publishId).toMap());
        selectBuilder.where("parent_publish_id", ConditionBuilder.ConditionType.EQUALS,"parentPublishId");
        List<ReportPublish> reportPublishList = super.listForBean(selectBuilder.build(), ReportPublish::new);
        if(!reportPublishList.isEmpty()) {
                reportPublishList.forEach(item->listDownPublishId(moduleCode,item.getPublishId(),result));
        }
    }
}
