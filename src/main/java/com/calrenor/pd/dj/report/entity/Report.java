/*
 * Holds one report's content as a map with typed accessors; every setter writes under its key
 * constant and every getter reads back through ValueMap's string, integer or date conversion, so
 * map-based code and accessor-based code see the same values. The publish-side keys match
 * ReportPublish's key names. Some keys, such as TITLE and END_DATE, have no accessors and are
 * reached through the map with their constants.
 */
package com.calrenor.pd.dj.report.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * 申报表：各发布行共用的申报内容（<前缀>_report），getReport 时叠加其发布行的同名属性。
 * 与 ReportPublish 同名的属性由 BeanUtils 相互复制。
 */
public class Report extends ValueMap {

    /** 申报标识 */
    public static final String REPORT_ID = "reportId";
    /** 申报模块编码 */
    public static final String BIZ_CODE = "bizCode";
    /** 标题 */
    public static final String TITLE = "title";
    /** 开始日期 */
    public static final String START_DATE = "startDate";
    /** 截止日期 */
    public static final String END_DATE = "endDate";
    /** 申报说明 */
    public static final String REPORT_DESC = "reportDesc";
    /** 业务信息 */
    public static final String BUSINESS_INFO = "businessInfo";
    /** 申报发布标识 */
    public static final String PUBLISH_ID = "publishId";
    /** 发布组织标识 */
    public static final String PUBLISH_ORG_ID = "publishOrgId";
    /** 发布组织名称 */
    public static final String PUBLISH_ORG_NAME = "publishOrgName";
    /** 发布状态，见PublishState */
    public static final String PUBLISH_STATE = "publishState";
    /** 发布人标识 */
    public static final String PUBLISH_USER_ID = "publishUserId";
    /** 发布人姓名 */
    public static final String PUBLISH_USER_NAME = "publishUserName";
    /** 发布时间 */
    public static final String PUBLISH_TIME = "publishTime";
    /** 创建时间 */
    public static final String CREATE_TIME = "createTime";
    /** 计划数 */
    public static final String PLAN_NUM = "planNum";
    /** 当前步骤编码 */
    public static final String STEP_CODE = "stepCode";
    /** 当前步骤名称 */
    public static final String STEP_NAME = "stepName";

    /**
     * An empty report, to be filled through the setters.
     */
    public Report() {
    }

    /**
     * Starts from the given row map, so keys without accessors stay readable.
     */
    public Report(Map<String, Object> map) {
        super(map);
    }

    /**
     * Uses the key "reportId", the same name as ReportPublish.REPORT_ID.
     */
    public void setReportId(String reportId) {
        super.setValue(REPORT_ID, reportId);
    }

    public String getReportId() {
        return super.getValueAsString(REPORT_ID);
    }

    /**
     * BIZ_CODE can be set but has no getter here; read it through the map with the constant.
     */
    public void setBizCode(String bizCode) {
        super.setValue(BIZ_CODE, bizCode);
    }

    public void setPublishId(String publishId) {
        super.setValue(PUBLISH_ID, publishId);
    }

    public String getPublishId() {
        return super.getValueAsString(PUBLISH_ID);
    }

    /**
     * Publish organization id and name are separate keys; setting one leaves the other as it was.
     */
    public void setPublishOrgId(String publishOrgId) {
        super.setValue(PUBLISH_ORG_ID, publishOrgId);
    }

    public String getPublishOrgId() {
        return super.getValueAsString(PUBLISH_ORG_ID);
    }

    public void setPublishOrgName(String publishOrgName) {
        super.setValue(PUBLISH_ORG_NAME, publishOrgName);
    }

    public String getPublishOrgName() {
        return super.getValueAsString(PUBLISH_ORG_NAME);
    }

    /**
     * The state is stored as a plain string, not the enum, so compare it with a PublishState
     * constant's name().
     */
    public void setPublishState(String publishState) {
        super.setValue(PUBLISH_STATE, publishState);
    }

    public String getPublishState() {
        return super.getValueAsString(PUBLISH_STATE);
    }

    public void setPublishUserId(String publishUserId) {
        super.setValue(PUBLISH_USER_ID, publishUserId);
    }

    public String getPublishUserId() {
        return super.getValueAsString(PUBLISH_USER_ID);
    }

    public void setPublishUserName(String publishUserName) {
        super.setValue(PUBLISH_USER_NAME, publishUserName);
    }

    public String getPublishUserName() {
        return super.getValueAsString(PUBLISH_USER_NAME);
    }

    /**
     * Kept as a Date; getPublishTime converts back with getValueAsDate.
     */
    public void setPublishTime(Date publishTime) {
        super.setValue(PUBLISH_TIME, publishTime);
    }

    public Date getPublishTime() {
        return super.getValueAsDate(PUBLISH_TIME);
    }

    public void setCreateTime(Date createTime) {
        super.setValue(CREATE_TIME, createTime);
    }

    public Date getCreateTime() {
        return super.getValueAsDate(CREATE_TIME);
    }

    public void setPlanNum(Integer planNum) {
        super.setValue(PLAN_NUM, planNum);
    }

    public Integer getPlanNum() {
        return super.getValueAsInteger(PLAN_NUM);
    }

    /**
     * Step code and step name are set separately and nothing here keeps them consistent.
     */
    public void setStepCode(String stepCode) {
        super.setValue(STEP_CODE, stepCode);
    }

    public String getStepCode() {
        return super.getValueAsString(STEP_CODE);
    }

    public void setStepName(String stepName) {
        super.setValue(STEP_NAME, stepName);
    }

    public String getStepName() {
        return super.getValueAsString(STEP_NAME);
    }
}
