/*
 * Holds criteria by source scope and by publish, each in a single-id form and an array form under
 * separate keys, written with setValue and read with getValueAsString or getValueAsArray.
 */
package com.calrenor.pd.dj.report.condition;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 *
 * 申报表推送的源范围Condition
 *
 **/
public class ReportPublishCondition extends ValueMap {
    public static final String SOURCE_SCOPE_ID="sourceScopeId";
    /**
     * The plural keys are independent of the singular ones; setting an array does not fill the
     * single id, and setting the single id does not fill the array.
     */
    public static final String SOURCE_SCOPE_IDS="sourceScopeIds";
    public static final String PUBLISH_ID="publishId";
    public static final String PUBLISH_IDS="publishIds";

    public ReportPublishCondition() {
    }

    public ReportPublishCondition(Map<String, Object> map) {
        super(map);
    }

    public void setSourceScopeId(String sourceScopeId) {
        super.setValue(SOURCE_SCOPE_ID, sourceScopeId);
    }

    public String getSourceScopeId() {
        return super.getValueAsString(SOURCE_SCOPE_ID);
    }

    public void setSourceScopeIds(String[] sourceScopeIds) {
        super.setValue(SOURCE_SCOPE_IDS, sourceScopeIds);
    }

    /**
     * Reads the array back with String as the element type.
     */
    public String[] getSourceScopeIds() {
        return super.getValueAsArray(SOURCE_SCOPE_IDS, String.class);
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

    /**
     * Reads the array back with String as the element type, as getSourceScopeIds does.
     */
    public String[] getPublishIds() {
        return super.getValueAsArray(PUBLISH_IDS, String.class);
    }
}
