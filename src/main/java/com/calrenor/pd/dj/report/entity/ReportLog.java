/*
 * Describes one review log row as a map, with key constants and setters only; each setter writes
 * its value under the matching constant, and LOG_ID has no setter, so the id is read through the
 * map.
 */
package com.calrenor.pd.dj.report.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 申报审核日志表（<前缀>_report_log）：同意、拒绝的记录。
 */
public class ReportLog extends ValueMap {

    /** 日志标识 */
    public static final String LOG_ID = "logId";
    /** 操作时所在步骤编码 */
    public static final String STEP_CODE = "stepCode";
    /** 结果，见LogResult */
    public static final String LOG_RESULT = "logResult";
    /** 意见 */
    public static final String LOG_OPINION = "logOpinion";
    /** 处理人标识 */
    public static final String HANDLE_ID = "handleId";
    /** 处理人姓名 */
    public static final String HANDLE_NAME = "handleName";
    /** 处理时间 */
    public static final String HANDLE_TIME = "handleTime";
    /** 处理组织标识 */
    public static final String HANDLE_ORG_ID = "handleOrgId";
    /** 处理组织名称 */
    public static final String HANDLE_ORG_NAME = "handleOrgName";

    public ReportLog() {
    }

    public ReportLog(Map<String, Object> map) {
        super(map);
    }

    /**
     * Shares the key name "stepCode" with Report and ReportPublish.
     */
    public void setStepCode(String stepCode) {
        super.setValue(STEP_CODE, stepCode);
    }

    /**
     * Stored as a plain string; pass a LogResult constant's name(), agree or refuse.
     */
    public void setLogResult(String logResult) {
        super.setValue(LOG_RESULT, logResult);
    }

    public void setLogOpinion(String logOpinion) {
        super.setValue(LOG_OPINION, logOpinion);
    }

    /**
     * Handler id, name and organization are separate keys and none is checked against the others.
     */
    public void setHandleId(String handleId) {
        super.setValue(HANDLE_ID, handleId);
    }

    public void setHandleName(String handleName) {
        super.setValue(HANDLE_NAME, handleName);
    }

    public void setHandleTime(Date handleTime) {
        super.setValue(HANDLE_TIME, handleTime);
    }

    public void setHandleOrgId(String handleOrgId) {
        super.setValue(HANDLE_ORG_ID, handleOrgId);
    }

    public void setHandleOrgName(String handleOrgName) {
        super.setValue(HANDLE_ORG_NAME, handleOrgName);
    }
}
