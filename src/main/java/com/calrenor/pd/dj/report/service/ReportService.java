/*
 * Declares the report workflow: creating, editing, reading, listing and deleting reports,
 * attaching scopes to a publish row singly or in batch, setting scope states, and moving a publish
 * through publish, end and finish. Reads return reports, scopes or publish rows filtered by
 * condition objects, with a Page for paging where one is taken. The four table constants are
 * strings that begin with an underscore.
 */
package com.calrenor.pd.dj.report.service;

import com.calrenor.kduck.service.Page;
import com.calrenor.pd.dj.report.condition.ReportCondition;
import com.calrenor.pd.dj.report.condition.ReportPublishCondition;
import com.calrenor.pd.dj.report.condition.ReportScopeCondition;
import com.calrenor.pd.dj.report.condition.WaitReportCondition;
import com.calrenor.pd.dj.report.constant.OperateType;
import com.calrenor.pd.dj.report.constant.ReportState;
import com.calrenor.pd.dj.report.entity.Report;
import com.calrenor.pd.dj.report.entity.ReportPublish;
import com.calrenor.pd.dj.report.entity.ReportScope;

import java.util.List;

/**
 * Report workflow operations; every method takes the report module's code as its first argument.
 */
public interface ReportService {
    /**
     * Interface fields are implicitly public static final, so these are shared constants reachable
     * as ReportService.TABLE_REPORT and so on.
     */
    String TABLE_REPORT = "_report";
    String TABLE_REPORT_PUBLISH = "_report_publish";
    String TABLE_REPORT_SCOPE = "_report_scope";
    String TABLE_REPORT_LOG = "_report_log";

    Report addReport(String moduleCode, Report report);

    void updateReport(String moduleCode, Report report);

    /**
     * Looked up by publish id, the same key deleteReport takes, not by a report id.
     */
    Report getReport(String moduleCode, String publishId);

    void deleteReport(String moduleCode, String publishId);

    List<Report> listReport(String moduleCode,ReportCondition condition, Page page);
    List<Report> listReportInfo(String moduleCode,ReportCondition condition, Page page);

    /**
     * Applies a list of scopes to one publish row in a single call; stepCode is passed through as
     * given.
     */
    List<ReportScope> batchReportScope(String moduleCode,String publishId,List<ReportScope> reportScopeList,String stepCode);

    ReportScope addReportScope(String moduleCode, ReportScope reportScope,String stepCode);
    /**
     * Sets one ReportState on every scope whose id is in scopeIds.
     */
    void updateScopeReportState(String moduleCode,String[] scopeIds,ReportState reportState);
    /**
     * Publish-id counterpart of updateScopeReportState, selecting scopes by the publish row they
     * belong to instead of by scope ids.
     */
    void updateScopeReportStateByPublishId(String moduleCode,String publishId,ReportState reportState);
    void deleteReportScope(String moduleCode, String scopeId);

    /**
     * reportPublish, reportEnd and reportFinish are all keyed by publish id.
     */
    void reportPublish(String moduleCode,String publishId);
    void reportEnd(String moduleCode,String publishId);
    void reportFinish(String moduleCode,String publishId);

    /**
     * Goes from a scope id to a ReportPublish, while reportPublish, reportEnd and reportFinish go
     * by publish id.
     */
    ReportPublish genReportPublish(String moduleCode,String scopeId);
    List<ReportPublish> listReportPublish(String moduleCode, ReportPublishCondition reportPublishCondition);

    List<Report> waitReportList(String moduleCode, WaitReportCondition waitReportCondition, Page page);

    /**
     * operateInfo is typed Object, so the compiler does not check what is passed for a given
     * operateType; the current org id and name travel alongside it.
     */
    void reportScopeOperate(String moduleCode,String scopeId, OperateType operateType,Object operateInfo,String currentOrgId,String currentOrgName);
    public String getCurrentStepCode(String moduleCode,String publishId);

    List<ReportScope> listReportScope(String moduleCode, ReportScopeCondition condition);

    List<String> listDownPublishId(String moduleCode, String publishId);
}
