/*
 * Stores and reads organization report data on top of DefaultService. A data set is added per
 * organization, and report data rows are added under a data set and later updated with statistics
 * text. Lookups run through the three query classes, with parameter maps whose keys match the
 * query conditions. Archiving turns every active set of a report set, across all organizations,
 * inactive and renames it.
 */
package com.calrenor.partystatistics.reportdata.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.UpdateBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.partystatistics.reportdata.entity.ReportData;
import com.calrenor.partystatistics.reportdata.entity.ReportDataSet;
import com.calrenor.partystatistics.reportdata.query.ReportDataByOrgQuery;
import com.calrenor.partystatistics.reportdata.query.ReportDataQuery;
import com.calrenor.partystatistics.reportdata.query.ReportDataSetQuery;
import com.calrenor.partystatistics.reportdata.service.OrgReportDataService;

import java.util.Date;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class OrgReportDataServiceImpl extends DefaultService implements OrgReportDataService {

    @Override
    public String addReportDataSet(ReportDataSet reportDataSet) {
        // Fails with IllegalArgumentException when the set has no organization ID, before anything
        // is written.
        Assert.notNull(reportDataSet.getOrgId(),"报表数据集关联的机构ID不能为null");
        super.add(CODE_ORG_REPORT_DATA_SET,reportDataSet);
        // The ID is read from the bean after add returns, so it is whatever value the bean carries
        // at that point.
        return reportDataSet.getDataSetId();
    }

    @Override
    public ReportDataSet getActiveReportDataSet(String reportSetId, String orgId) {
        // isActive is fixed to the active value, so only a set still active for this report set
        // and organization can match.
        Map<String, Object> paramMap = ParamMap
                .create("reportSetId",reportSetId)
                .set("orgId",orgId)
                .set("isActive", ReportDataSet.IS_ACTIVE_YES).toMap();
        QuerySupport query = super.getQuery(ReportDataSetQuery.class, paramMap);
        return super.getForBean(query, ReportDataSet::new);
    }

    @Override
    public void archiveReportData(String reportSetId, String reportSetName) {
        // The active data sets of the report set become inactive and take the report set's name.
        Map<String, Object> paramMap = ParamMap.create("reportSetId", reportSetId)
                .set("activeState", ReportDataSet.IS_ACTIVE_YES)
                .set(ReportDataSet.IS_ACTIVE, ReportDataSet.IS_ACTIVE_NO)
                .set(ReportDataSet.DATA_SET_NAME, reportSetName).toMap();
        // The filter values go under reportSetId and activeState, apart from the IS_ACTIVE key
        // that holds the new inactive value; one shared key would make the filter value and the
        // new value the same.
        UpdateBuilder updateBuilder = new UpdateBuilder(super.getEntityDef(CODE_ORG_REPORT_DATA_SET), paramMap);
        // No organization condition is applied, so the active sets of every organization under
        // this report set are archived together.
        updateBuilder.where("REPORT_SET_ID", ConditionBuilder.ConditionType.EQUALS, "reportSetId")
                .and("IS_ACTIVE", ConditionBuilder.ConditionType.EQUALS, "activeState", true);
        super.executeUpdate(updateBuilder.build());
    }

    @Override
    public String addReportData(String dataSetId, ReportData reportData) {
        // Overwrites any data set ID already on the bean, so the new row is linked to the given
        // set.
        reportData.setDataSetId(dataSetId);
        super.add(CODE_ORG_REPORT_DATA, reportData);
        return reportData.getDataId();
    }

    @Override
    public void updateReportData(String dataId, String statisticsData) {
        Map<String, Object> paramMap = ParamMap.create("dataId", dataId)
                .set("statisticsData", statisticsData)
                .set("modifyDate", new Date()).toMap();
        super.update(CODE_ORG_REPORT_DATA, paramMap);
    }

    @Override
    public ReportData getReportData(String dataSetId, String reportId) {
        Map<String, Object> paramMap = ParamMap.create("dataSetId", dataSetId)
                .set("reportId", reportId).toMap();
        QuerySupport query = super.getQuery(ReportDataQuery.class, paramMap);
        return super.getForBean(query,ReportData::new);
    }

    @Override
    public ReportData getReportData(String orgId, String reportSetId, String reportId) {
        Map<String, Object> paramMap = ParamMap.create("reportSetId", reportSetId)
                .set("orgId", orgId)
                .set("reportId", reportId).toMap();
        // Unlike the two-argument overload, this reaches the row through the organization's data
        // set via the join, so the caller needs no data set ID.
        QuerySupport query = super.getQuery(ReportDataByOrgQuery.class, paramMap);
        return super.getForBean(query,ReportData::new);
    }

}
