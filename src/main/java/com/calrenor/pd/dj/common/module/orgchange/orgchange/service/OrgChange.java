/*
 * Typed accessors over a ValueMap for one term of an organisation. A term starts on generateDate
 * and lasts termOfOffice years. endDate, endYear and delayEndDate are stored values set from
 * outside rather than computed here, and delayEndDate applies once a term is extended. isCurrent
 * and activeState hold the 1/0 constants.
 */
package com.calrenor.pd.dj.common.module.orgchange.orgchange.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 组织换届（届次），表 ORG_CHANGE
 */
public class OrgChange extends ValueMap {

    /** 当届 */
    public static final Integer IS_CURRENT_YES = 1;
    /** 非当届 */
    public static final Integer IS_CURRENT_NO = 0;
    /** 启用 */
    public static final Integer ACTIVESTATE_YES = 1;
    /** 禁用 */
    public static final Integer ACTIVESTATE_DISABLED = 0;

    /** 组织换届id */
    public static final String ORG_CHANGE_ID = "orgChangeId";
    /** 组织id */
    public static final String ORG_ID = "orgId";
    /** 届次 */
    public static final String SEQUENCE_NUMBER = "sequenceNumber";
    /** 委员会产生日期 */
    public static final String GENERATE_DATE = "generateDate";
    /** 任期（年） */
    public static final String TERM_OF_OFFICE = "termOfOffice";
    /** 届满日期 */
    public static final String END_DATE = "endDate";
    /** 届满年份 */
    public static final String END_YEAR = "endYear";
    /** 延期届满日期 */
    public static final String DELAY_END_DATE = "delayEndDate";
    /** 是否当届 */
    public static final String IS_CURRENT = "isCurrent";
    /** 启用状态 */
    public static final String ACTIVE_STATE = "activeState";

    public OrgChange() {
    }

    /**
     * Wraps a row map from a query so the getters can read it.
     */
    public OrgChange(Map<String, Object> map) {
        super(map);
    }

    /** 获取 组织换届id */
    public String getOrgChangeId() {
        return super.getValueAsString(ORG_CHANGE_ID);
    }

    /** 获取 组织id */
    public String getOrgId() {
        return super.getValueAsString(ORG_ID);
    }

    /** 获取 届次 */
    public Integer getSequenceNumber() {
        // The term's ordinal within its organisation; listOrgChangeByOrgId returns the newest term
        // first.
        return super.getValueAsInteger(SEQUENCE_NUMBER);
    }

    /** 获取 委员会产生日期 */
    public Date getGenerateDate() {
        return super.getValueAsDate(GENERATE_DATE);
    }

    /** 获取 任期（年） */
    public Integer getTermOfOffice() {
        return super.getValueAsInteger(TERM_OF_OFFICE);
    }

    /** 设置 届满日期 */
    public void setEndDate(Date endDate) {
        // Not derived from generateDate and termOfOffice here, so whoever sets it must keep it
        // consistent with them and with endYear.
        super.setValue(END_DATE, endDate);
    }

    /** 获取 届满日期 */
    public Date getEndDate() {
        return super.getValueAsDate(END_DATE);
    }

    /** 设置 届满年份 */
    public void setEndYear(Integer endYear) {
        // Stored apart from endDate, so both setters are needed whenever the end date changes.
        super.setValue(END_YEAR, endYear);
    }

    /** 设置 延期届满日期 */
    public void setDelayEndDate(Date delayEndDate) {
        // OrgChangeService.delayDate pushes this date back by delayMonth months, and the reminder
        // in message() uses it in place of endDate when it is set.
        super.setValue(DELAY_END_DATE, delayEndDate);
    }

    /** 获取 延期届满日期 */
    public Date getDelayEndDate() {
        return super.getValueAsDate(DELAY_END_DATE);
    }

    /** 设置 是否当届 */
    public void setIsCurrent(Integer isCurrent) {
        // IS_CURRENT_YES (1) or IS_CURRENT_NO (0); listPosition returns the positions of the term
        // marked current.
        super.setValue(IS_CURRENT, isCurrent);
    }

    /** 获取 是否当届 */
    public Integer getIsCurrent() {
        return super.getValueAsInteger(IS_CURRENT);
    }

    /** 设置 启用状态 */
    public void setActiveState(Integer activeState) {
        super.setValue(ACTIVE_STATE, activeState);
    }

    /** 获取 启用状态 */
    public Integer getActiveState() {
        return super.getValueAsInteger(ACTIVE_STATE);
    }
}
