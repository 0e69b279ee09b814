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
 * Report workflow operations; every method takes the acting userId as its first argument.
 */
public interface ReportService {
    /**
     * Table-name suffixes for the report, publish, scope and log records.
     */
    String TABLE_REPORT = "_report";
    String TABLE_REPORT_PUBLISH = "_report_publish";
    String TABLE_REPORT_SCOPE = "_report_scope";
    String TABLE_REPORT_LOG = "_report_log";

    Report addReport(String userId, Report report);

    void updateReport(String userId, Report report);

    Report getReport(String userId, String reportId);

    void deleteReport(String userId, String reportId);

    List<Report> listReport(String userId,ReportCondition condition, Page page);
    List<Report> listReportInfo(String userId,ReportCondition condition, Page page);

    /**
     * Applies a list of scopes to one report in a single call; scopeOption is passed through as
     * given.
     */
    List<ReportScope> batchReportScope(String userId,String reportId,List<ReportScope> reportScopeList,String scopeOption);

    ReportScope addReportScope(String userId, ReportScope reportScope,String publishId);
    /**
     * Sets one ReportState on every scope whose id is in scopeGuids.
     */
    void updateScopeReportState(String userId,String[] scopeGuids,ReportState reportState);
    void updateScopeReportStateByPublishId(String userId,String publishId,ReportState reportState);
    void deleteReportScope(String userId, String scopeId);

    /**
     * reportPublish is keyed by report id; reportEnd and reportFinish are keyed by publish id.
     */
    void reportPublish(String userId,String reportId);
    void reportEnd(String userId,String publishId);
    void reportFinish(String userId,String publishId);

    ReportPublish genReportPublish(String userId,String reportId);
    List<ReportPublish> listReportPublish(String userId, ReportPublishCondition reportPublishCondition);

    List<Report> waitReportList(String userId, WaitReportCondition waitReportCondition, Page page);

    void reportScopeOperate(String userId,String scopeId, OperateType operateType,Object operateId,String oldState,String newState);
    public String getCurrentStepCode(String userId,String publishId);

    List<ReportScope> listReportScope(String userId, ReportScopeCondition condition);

    List<String> listDownPublishId(String userId, String reportId);
}
