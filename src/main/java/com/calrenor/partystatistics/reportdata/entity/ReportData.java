/*
 * Typed view over a key/value map for one report's statistics record, where each property is
 * stored under one of the key constants and read back through the ValueMap conversion helpers.
 */
package com.calrenor.partystatistics.reportdata.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**报表数据
 */
public class ReportData extends ValueMap {
	/** 数据id */
	public static final String DATA_ID = "dataId";
	/** 报表数据集id */
	public static final String DATA_SET_ID = "dataSetId";
	/** 报表id */
	public static final String REPORT_ID = "reportId";
	/** 统计数据 */
	public static final String STATISTICS_DATA = "statisticsData";
	/** 创建时间 */
	public static final String CREATE_DATE = "createDate";
	/** 最后更新时间 */
	public static final String MODIFY_DATE = "modifyDate";

	public ReportData() {
		super();
	}

	/**
	 * Wraps an existing map so the accessors below read it; only entries under the key constants
	 * are reached by them.
	 */
	public ReportData(Map<String, Object> map) {
		super(map);
	}
	
	/** 设置 数据id */
	public void setDataId(String dataId) {
		// DATA_SET_ID ties this record to a ReportDataSet, which uses the same "dataSetId" key.
		super.setValue(DATA_ID, dataId);
	}
	
	/** 获取 数据id */
	public String getDataId() {
		return super.getValueAsString(DATA_ID);
	}
	
	/** 设置 报表数据集id */
	public void setDataSetId(String dataSetId) {
		super.setValue(DATA_SET_ID, dataSetId);
	}

	/** 获取 报表数据集id */
	public String getDataSetId() {
		return super.getValueAsString(DATA_SET_ID);
	}
	
	/** 设置 报表id */
	public void setReportId(String reportId) {
		super.setValue(REPORT_ID, reportId);
	}
	
	/** 获取 报表id */
	public String getReportId() {
		return super.getValueAsString(REPORT_ID);
	}

	/** 设置 统计数据 */
	public void setStatisticsData(String statisticsData) {
		// Statistics are held as a single string value; any structure inside it is left to
		// callers.
		super.setValue(STATISTICS_DATA, statisticsData);
	}
	
	/** 获取 统计数据 */
	public String getStatisticsData() {
		return super.getValueAsString(STATISTICS_DATA);
	}
	
	/** 设置 创建时间 */
	public void setCreateDate(Date createDate) {
		// Dates are stored as the Date object given and read back with getValueAsDate.
		super.setValue(CREATE_DATE, createDate);
	}
	
	/** 获取 创建时间 */
	public Date getCreateDate() {
		return super.getValueAsDate(CREATE_DATE);
	}
	
	/** 设置 最后更新时间 */
	public void setModifyDate(Date modifyDate) {
		super.setValue(MODIFY_DATE, modifyDate);
	}
	
	/** 获取 最后更新时间 */
	public Date getModifyDate() {
		return super.getValueAsDate(MODIFY_DATE);
	}

}
