/*
 * Typed view over a key/value map for a named report data set, linking a report set to an
 * organisation and flagging whether the set is active.
 */
package com.calrenor.partystatistics.reportdata.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**报表数据集
 */
public class ReportDataSet extends ValueMap {

	/** 禁用 */
	public static final int IS_ACTIVE_NO = 0;
	/**启用**/
	public static final int IS_ACTIVE_YES = 1;


	/** 数据集id */
	public static final String DATA_SET_ID = "dataSetId";
	/** 报表集id */
	public static final String REPORT_SET_ID = "reportSetId";
	/** 组织id */
	public static final String ORG_ID = "orgId";
	/** 数据集名称 */
	public static final String DATA_SET_NAME = "dataSetName";
	/** 是否激活 */
	public static final String IS_ACTIVE = "isActive";

	public ReportDataSet() {
		super();
	}

	/**
	 * Wraps an existing map; the accessors read only the key constants declared above.
	 */
	public ReportDataSet(Map<String, Object> map) {
		super(map);
	}
	
	/** 设置 数据集id */
	public void setDataSetId(String dataSetId) {
		// "dataSetId" is the same key ReportData uses, so a record and its set name the link
		// alike.
		super.setValue(DATA_SET_ID, dataSetId);
	}
	
	/** 获取 数据集id */
	public String getDataSetId() {
		return super.getValueAsString(DATA_SET_ID);
	}
	
	/** 设置 报表集id */
	public void setReportSetId(String reportSetId) {
		super.setValue(REPORT_SET_ID, reportSetId);
	}

	/** 获取 报表集id */
	public String getReportSetId() {
		return super.getValueAsString(REPORT_SET_ID);
	}
	
	/** 设置 组织id */
	public void setOrgId(String orgId) {
		super.setValue(ORG_ID, orgId);
	}

	/** 获取 组织id */
	public String getOrgId() {
		return super.getValueAsString(ORG_ID);
	}
	
	/** 设置 数据集名称 */
	public void setDataSetName(String dataSetName) {
		super.setValue(DATA_SET_NAME, dataSetName);
	}

	/** 获取 数据集名称 */
	public String getDataSetName() {
		return super.getValueAsString(DATA_SET_NAME);
	}
	
	/** 设置 是否激活 */
	public void setIsActive(Integer isActive) {
		// Expects IS_ACTIVE_YES (1) or IS_ACTIVE_NO (0); the setter stores any Integer, including
		// null, without checking.
		super.setValue(IS_ACTIVE, isActive);
	}
	
	/** 获取 是否激活 */
	public Integer getIsActive() {
		return super.getValueAsInteger(IS_ACTIVE);
	}

}
