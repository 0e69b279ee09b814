/*
 * Typed ValueMap of entity and state criteria. Setters write through setValue and getters read
 * through getValueAsString or getValueAsArray, with no checks on the values.
 */
package com.calrenor.pd.dj.report.condition;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 *
 * 待申报数据参数Condition
 *
 **/
public class WaitReportCondition extends ValueMap {
    public static final String ENTITY_ID = "entityId";
    /**
     * Three state keys are kept apart: one exact state, one under neReportState, and an array
     * under reportStates. All three can be set together, and none overrides another here.
     */
    public static final String REPORT_STATE = "reportState";

    public static final String NE_REPORT_STATE = "neReportState";

    public static final String REPORT_STATES = "reportStates";
    /**
     * An array of publish states; this class has no single publish-state key.
     */
    public static final String PUBLISH_STATES = "publishStates";

    public static final String ENTITY_TYPE = "entityType";


    public WaitReportCondition() {
    }

    public WaitReportCondition(Map<String, Object> map) {
        super(map);
    }

    public String getEntityType() {
        return super.getValueAsString(ENTITY_TYPE);
    }

    /**
     * Reads the array with String as the element type.
     */
    public String[] getPublishStates() {
        return super.getValueAsArray(PUBLISH_STATES, String.class);
    }

    public void setEntityId(String entityId) {
        super.setValue(ENTITY_ID, entityId);
    }

    public String getEntityId() {
        return super.getValueAsString(ENTITY_ID);
    }

    public void setEntityType(String entityType) {
        super.setValue(ENTITY_TYPE, entityType);
    }

    public void setPublishStates(String[] publishStates) {
        super.setValue(PUBLISH_STATES, publishStates);
    }

    public void setReportState(String reportState) {
        super.setValue(REPORT_STATE, reportState);
    }

    public String getReportState() {
        return super.getValueAsString(REPORT_STATE);
    }

    public void setNeReportState(String neReportState) {
        super.setValue(NE_REPORT_STATE, neReportState);
    }

    public String getNeReportState() {
        return super.getValueAsString(NE_REPORT_STATE);
    }

    /**
     * Stores the full array; getReportStates reads it back as a String array.
     */
    public void setReportStates(String[] reportStates) {
        super.setValue(REPORT_STATES, reportStates);
    }

    public String[] getReportStates() {
        return super.getValueAsArray(REPORT_STATES, String.class);
    }
}
