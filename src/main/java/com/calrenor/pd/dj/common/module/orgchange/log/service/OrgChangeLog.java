/*
 * Typed accessors over a ValueMap for one memorabilia row of a term. The PROCESSSTATE constants
 * are the values stored under processState, the logType values come from OCLog, and logContent
 * holds the JSON text whose shape OCLogCreate partly models.
 */
package com.calrenor.pd.dj.common.module.orgchange.log.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 组织换届大事记，表 ORG_CHANGE_LOG；logContent 为 JSON：date、orgChange、dataList
 */
public class OrgChangeLog extends ValueMap {

    /** 无需审核 */
    public static final Integer PROCESSSTATE_NO_NEED = -1;
    /** 保存 */
    public static final Integer PROCESSSTATE_SAVE = 1;
    /** 已提交（审核中） */
    public static final Integer PROCESSSTATE_COMMIT = 2;
    /** 通过 */
    public static final Integer PROCESSSTATE_PASS = 3;
    /** 不通过 */
    public static final Integer PROCESSSTATE_FAILED = 4;
    /** 有效 */
    public static final Integer ACTIVE_STATE_ACTIVE = 1;

    /** 大事记id */
    public static final String LOG_ID = "logId";
    /** 组织换届id */
    public static final String ORG_CHANGE_ID = "orgChangeId";
    /** 类型 */
    public static final String LOG_TYPE = "logType";
    /** 审核状态 */
    public static final String PROCESS_STATE = "processState";
    /** 内容 */
    public static final String LOG_CONTENT = "logContent";
    /** 有效状态 */
    public static final String ACTIVE_STATE = "activeState";
    /** 创建时间 */
    public static final String CREATE_TIME = "createTime";

    public OrgChangeLog() {
    }

    /**
     * Wraps a row map returned by a query such as OrgChangeLogQuery.
     */
    public OrgChangeLog(Map<String, Object> map) {
        super(map);
    }

    /** 设置 大事记id */
    public void setLogId(String logId) {
        super.setValue(LOG_ID, logId);
    }

    /** 获取 大事记id */
    public String getLogId() {
        return super.getValueAsString(LOG_ID);
    }

    /** 设置 组织换届id */
    public void setOrgChangeId(String orgChangeId) {
        super.setValue(ORG_CHANGE_ID, orgChangeId);
    }

    /** 设置 类型 */
    public void setLogType(Integer logType) {
        // Expected values are OCLog.TYPE_CREATE, TYPE_DELAY or TYPE_CHANGE, that is 1, 2 or 3.
        super.setValue(LOG_TYPE, logType);
    }

    /** 获取 类型 */
    public Integer getLogType() {
        return super.getValueAsInteger(LOG_TYPE);
    }

    /** 设置 审核状态 */
    public void setProcessState(Integer processState) {
        // One of the PROCESSSTATE constants; OrgChangeLogQuery filters on a set of them through
        // processStates.
        super.setValue(PROCESS_STATE, processState);
    }

    /** 获取 审核状态 */
    public Integer getProcessState() {
        return super.getValueAsInteger(PROCESS_STATE);
    }

    /** 设置 内容 */
    public void setLogContent(String logContent) {
        // Stored as raw JSON text; this class neither parses nor validates it.
        super.setValue(LOG_CONTENT, logContent);
    }

    /** 获取 内容 */
    public String getLogContent() {
        return super.getValueAsString(LOG_CONTENT);
    }

    /** 设置 有效状态 */
    public void setActiveState(Integer activeState) {
        // ACTIVE_STATE_ACTIVE (1) marks a valid log; OrgChangeLogQuery filters on this value
        // through activeState.
        super.setValue(ACTIVE_STATE, activeState);
    }

    /** 设置 创建时间 */
    public void setCreateTime(Date createTime) {
        // Together with logId, this orders the logs in OrgChangeLogQuery.
        super.setValue(CREATE_TIME, createTime);
    }
}
