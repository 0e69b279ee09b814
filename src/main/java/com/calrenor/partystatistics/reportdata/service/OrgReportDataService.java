package com.calrenor.partystatistics.reportdata.service;

import com.calrenor.partystatistics.reportdata.entity.ReportData;
import com.calrenor.partystatistics.reportdata.entity.ReportDataSet;

/**
 * Stores report statistics per organization. A data set groups an organization's report data for
 * one report set, and each report's data row belongs to one data set.
 */
public interface OrgReportDataService {

     /**
      * Entity definition codes, looked up in the BeanDefDepository by the query classes and passed
      * to add and update by the implementation. Changing them changes which tables are used.
      */
     String CODE_ORG_REPORT_DATA_SET = "DT_ORG_REPORT_DATA_SET";
     String CODE_ORG_REPORT_DATA = "DT_ORG_REPORT_DATA";

    /**
     * 新增报表数据总数据集
     * @param reportDataSet
     * @return
     */
     String addReportDataSet(ReportDataSet reportDataSet);

    /**
     * 获取机构当前有效的数据集
     * @param reportSetId
     * @param orgId
     * @return
     */
     ReportDataSet getActiveReportDataSet(String reportSetId, String orgId);

    /**
     * 存档激活的报表数据集
     * @param reportSetId
     * @param reportSetName
     */
    void archiveReportData(String reportSetId, String reportSetName);

    /**
     * 新增报表数据
     * @param dataSetId
     * @param reportData
     * @return
     */
    String addReportData(String dataSetId, ReportData reportData);

    /**
     * 更新统计数据
     * @param dataId
     * @param statisticsData
     */
    void updateReportData(String dataId, String statisticsData);

    /**
     * 获取报表数据
     * @param dataSetId
     * @param reportId
     * @return
     */
    ReportData getReportData(String dataSetId, String reportId);

    /**
     * 获取报表统计数据
     * @param orgId
     * @param reportSetId
     * @param reportId
     * @return
     */
    ReportData getReportData(String orgId,String reportSetId, String reportId);

}
