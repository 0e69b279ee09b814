/*
 * Holds one row of the report scope table as a ValueMap whose keys are the string constants below,
 * so a record given as a map can be wrapped and read through typed accessors. Each setter stores
 * its argument under its constant with setValue, and each getter reads it back as a string with
 * getValueAsString. The constants are therefore the only link between the accessors and the stored
 * columns, and renaming one changes which key is read or written.
 */
package com.calrenor.pd.dj.report.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 申报范围表（<前缀>_report_scope）：发布行下发到的单位及其所在步骤。
 */
public class ReportScope extends ValueMap {

    /** 申报范围标识 */
    public static final String SCOPE_ID = "scopeId";
    /** 申报标识 */
    public static final String REPORT_ID = "reportId";
    /** 申报发布标识 */
    public static final String PUBLISH_ID = "publishId";
    /** 范围单位标识 */
    public static final String ENTITY_ID = "entityId";
    /** 范围单位名称 */
    public static final String ENTITY_NAME = "entityName";
    /** 范围单位类型 */
    public static final String ENTITY_TYPE = "entityType";
    /** 上报状态，见ReportState */
    public static final String REPORT_STATE = "reportState";
    /** 当前步骤编码 */
    public static final String CURRENT_STEP_CODE = "currentStepCode";
    /** 创建时间 */
    public static final String CREATE_TIME = "createTime";

    /**
     * Starts an empty record that the setters fill.
     */
    public ReportScope() {
    }

    /**
     * Builds the record from a map keyed by the constants above, handed to ValueMap, so the
     * getters read its entries by those keys.
     */
    public ReportScope(Map<String, Object> map) {
        super(map);
    }

    public void setScopeId(String scopeId) {
        super.setValue(SCOPE_ID, scopeId);
    }

    public String getScopeId() {
        return super.getValueAsString(SCOPE_ID);
    }

    public void setReportId(String reportId) {
        super.setValue(REPORT_ID, reportId);
    }

    public String getReportId() {
        return super.getValueAsString(REPORT_ID);
    }

    public void setPublishId(String publishId) {
        super.setValue(PUBLISH_ID, publishId);
    }

    public String getPublishId() {
        return super.getValueAsString(PUBLISH_ID);
    }

    /**
     * The entity fields are only read in this class, so their values come in through the map
     * constructor or the inherited ValueMap methods.
     */
    public String getEntityId() {
        return super.getValueAsString(ENTITY_ID);
    }

    public String getEntityName() {
        return super.getValueAsString(ENTITY_NAME);
    }

    public void setReportState(String reportState) {
        super.setValue(REPORT_STATE, reportState);
    }

    public void setCurrentStepCode(String currentStepCode) {
        super.setValue(CURRENT_STEP_CODE, currentStepCode);
    }

    public String getCurrentStepCode() {
        return super.getValueAsString(CURRENT_STEP_CODE);
    }

    /**
     * Stores the Date object as given under createTime, unlike the other setters, which take
     * strings.
     */
    public void setCreateTime(Date createTime) {
        super.setValue(CREATE_TIME, createTime);
    }
}
