/*
 * Typed ValueMap of criteria over publish, scope, report, state and entity ids. Each constant is
 * the key that one setter writes and its getter reads, and no method checks or combines values.
 * Single ids and id arrays use separate keys, as in the other condition classes in this package.
 */
package com.calrenor.pd.dj.report.condition;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 *
 * 申报表Condition
 *
 **/
public class ReportScopeCondition extends ValueMap {
    public static final String PUBLISH_ID="publishId";
    /**
     * The publicIdNq key is its own entry, separate from publishId, so setting one neither fills
     * nor clears the other.
     */
    public static final String PUBLIC_ID_NQ="publicIdNq";
    public static final String PUBLISH_IDS="publishIds";
    /**
     * Scope criteria come as one id under scopeId or as an array under scopeIds; both may be set
     * at once.
     */
    public static final String SCOPE_ID = "scopeId";
    public static final String SCOPE_IDS = "scopeIds";
    public static final String REPORT_ID = "reportId";
    public static final String REPORT_STATE = "reportState";
    /**
     * Entity type and entity id are stored as two plain strings, with nothing here tying them
     * together.
     */
    public static final String ENTITY_TYPE = "entityType";
    public static final String ENTITY_ID = "entityId";

    public ReportScopeCondition() {
    }

    /**
     * Starts from an existing map, so values already stored under these keys are visible to the
     * getters.
     */
    public ReportScopeCondition(Map<String, Object> map) {
        super(map);
    }


    public void setPublishId(String publishId) {
        super.setValue(PUBLISH_ID, publishId);
    }

    public String getPublishId() {
        return super.getValueAsString(PUBLISH_ID);
    }

    public void setPublishIds(String[] publishIds) {
        super.setValue(PUBLISH_IDS, publishIds);
    }

    public String[] getPublishIds() {
        return super.getValueAsArray(PUBLISH_IDS, String.class);
    }

    public void setScopeId(String scopeId) {
        super.setValue(SCOPE_ID, scopeId);
    }

    public String getScopeId() {
        return super.getValueAsString(SCOPE_ID);
    }

    public void setScopeIds(String[] scopeIds) {
        super.setValue(SCOPE_IDS, scopeIds);
    }

    public String[] getScopeIds() {
        return super.getValueAsArray(SCOPE_IDS, String.class);
    }

    public void setReportId(String reportId) {
        super.setValue(REPORT_ID, reportId);
    }

    public String getReportId() {
        return super.getValueAsString(REPORT_ID);
    }

    public void setReportState(String reportState) {
        super.setValue(REPORT_STATE, reportState);
    }

    public String getReportState() {
        return super.getValueAsString(REPORT_STATE);
    }

    public void setEntityType(String entityType) {
        super.setValue(ENTITY_TYPE, entityType);
    }

    public String getEntityType() {
        return super.getValueAsString(ENTITY_TYPE);
    }

    public void setEntityId(String entityId) {
        super.setValue(ENTITY_ID, entityId);
    }

    public String getEntityId() {
        return super.getValueAsString(ENTITY_ID);
    }

    /**
     * The publicIdNq accessors sit apart from the publishId pair but store a plain string in the
     * same way.
     */
    public void setPublicIdNq(String publicIdNq) {
        super.setValue(PUBLIC_ID_NQ, publicIdNq);
    }

    public String getPublicIdNq() {
        return super.getValueAsString(PUBLIC_ID_NQ);
    }
}
