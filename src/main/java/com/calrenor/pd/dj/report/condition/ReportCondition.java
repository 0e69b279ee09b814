/*
 * Wraps a ValueMap as a typed set of report search criteria. Each public constant is the string
 * key that one setter writes through setValue and that its matching getter reads back through
 * getValueAsString, getValueAsDate or getValueAsArray. No method validates, trims or combines
 * values, so pairing rules such as a start bound coming before an end bound are left to whoever
 * fills or reads the map. Setters and getters share only the key string, so changing a constant's
 * value moves both of them to the new key together.
 */
package com.calrenor.pd.dj.report.condition;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 *
 * 申报表Condition
 *
 **/
public class ReportCondition extends ValueMap {
    /**
     * Exact-title and title-like values use separate keys, so setting one leaves the other
     * untouched and both can be present at once.
     */
    public static final String TITLE = "title";
    public static final String TITLE_LIKE = "titleLike";
    public static final String PUBLISH_ORG_ID = "publishOrgId";
    /**
     * These four Date keys form two ranges, one over the start date and one over the end date;
     * each bound is stored on its own and may be set without its partner.
     */
    public static final String START_DATE_START = "startDateStart";
    public static final String START_DATE_END = "startDateEnd";
    public static final String END_DATE_START = "endDateStart";
    public static final String END_DATE_END = "endDateEnd";
    /**
     * Publish state and report state are distinct string keys with no link between them in this
     * class.
     */
    public static final String PUBLISH_STATE = "publishState";
    /**
     * Each of the five ext fields has an exact key and a Like key, mirroring the title pair, and
     * each key is written and read only by its own setter and getter.
     */
    public static final String EXT_1 = "ext1";
    public static final String EXT_1LIKE = "ext1Like";
    public static final String EXT_2 = "ext2";
    public static final String EXT_2LIKE = "ext2Like";
    public static final String EXT_3 = "ext3";
    public static final String EXT_3LIKE = "ext3Like";
    public static final String EXT_4 = "ext4";
    public static final String EXT_4LIKE = "ext4Like";
    public static final String EXT_5 = "ext5";
    public static final String EXT_5LIKE = "ext5Like";
    /**
     * Holds a String array rather than a single id; its getter asks getValueAsArray for String
     * elements.
     */
    public static final String PUBLISH_IDS = "publishIds";
    public static final String REPORT_STATE = "reportState";

    /**
     * Starts empty; criteria are added one setter at a time.
     */
    public ReportCondition() {
    }

    /**
     * Starts from an existing map, so criteria already stored there under these key names can be
     * read through the typed getters without calling the setters.
     */
    public ReportCondition(Map<String, Object> map) {
        super(map);
    }

    public void setTitle(String title) {
        super.setValue(TITLE, title);
    }

    public String getTitle() {
        return super.getValueAsString(TITLE);
    }

    public void setPublishOrgId(String publishOrgId) {
        super.setValue(PUBLISH_ORG_ID, publishOrgId);
    }

    public String getPublishOrgId() {
        return super.getValueAsString(PUBLISH_ORG_ID);
    }

    /**
     * Dates are stored as Date objects and read back through getValueAsDate rather than as
     * strings.
     */
    public void setStartDateStart(Date startDateStart) {
        super.setValue(START_DATE_START, startDateStart);
    }

    public Date getStartDateStart() {
        return super.getValueAsDate(START_DATE_START);
    }

    public void setStartDateEnd(Date startDateEnd) {
        super.setValue(START_DATE_END, startDateEnd);
    }

    public Date getStartDateEnd() {
        return super.getValueAsDate(START_DATE_END);
    }

    public void setEndDateStart(Date endDateStart) {
        super.setValue(END_DATE_START, endDateStart);
    }

    public Date getEndDateStart() {
        return super.getValueAsDate(END_DATE_START);
    }

    public void setEndDateEnd(Date endDateEnd) {
        super.setValue(END_DATE_END, endDateEnd);
    }

    public Date getEndDateEnd() {
        return super.getValueAsDate(END_DATE_END);
    }

    public void setExt1(String ext1) {
        super.setValue(EXT_1, ext1);
    }

    public String getExt1() {
        return super.getValueAsString(EXT_1);
    }

    public void setExt1Like(String ext1Like) {
        super.setValue(EXT_1LIKE, ext1Like);
    }

    public String getExt1Like() {
        return super.getValueAsString(EXT_1LIKE);
    }

    public void setExt2(String ext2) {
        super.setValue(EXT_2, ext2);
    }

    public String getExt2() {
        return super.getValueAsString(EXT_2);
    }

    public void setExt2Like(String ext2Like) {
        super.setValue(EXT_2LIKE, ext2Like);
    }

    public String getExt2Like() {
        return super.getValueAsString(EXT_2LIKE);
    }

    public void setExt3(String ext3) {
        super.setValue(EXT_3, ext3);
    }

    public String getExt3() {
        return super.getValueAsString(EXT_3);
    }

    public void setExt3Like(String ext3Like) {
        super.setValue(EXT_3LIKE, ext3Like);
    }

    public String getExt3Like() {
        return super.getValueAsString(EXT_3LIKE);
    }

    public void setExt4(String ext4) {
        super.setValue(EXT_4, ext4);
    }

    public String getExt4() {
        return super.getValueAsString(EXT_4);
    }

    public void setExt4Like(String ext4Like) {
        super.setValue(EXT_4LIKE, ext4Like);
    }

    public String getExt4Like() {
        return super.getValueAsString(EXT_4LIKE);
    }

    public void setExt5(String ext5) {
        super.setValue(EXT_5, ext5);
    }

    public String getExt5() {
        return super.getValueAsString(EXT_5);
    }

    public void setExt5Like(String ext5Like) {
        super.setValue(EXT_5LIKE, ext5Like);
    }

    public String getExt5Like() {
        return super.getValueAsString(EXT_5LIKE);
    }

    public void setTitleLike(String titleLike) {
        super.setValue(TITLE_LIKE, titleLike);
    }

    public String getTitleLike() {
        return super.getValueAsString(TITLE_LIKE);
    }

    public void setPublishState(String publishState) {
        super.setValue(PUBLISH_STATE, publishState);
    }

    public String getPublishState() {
        return super.getValueAsString(PUBLISH_STATE);
    }

    /**
     * Stores the whole array under PUBLISH_IDS; getPublishIds reads it back with String as the
     * element type.
     */
    public void setPublishIds(String[] publishIds) {
        super.setValue(PUBLISH_IDS, publishIds);
    }

    public String[] getPublishIds() {
        return super.getValueAsArray(PUBLISH_IDS, String.class);
    }

    public void setReportState(String reportState) {
        super.setValue(REPORT_STATE, reportState);
    }

    public String getReportState() {
        return super.getValueAsString(REPORT_STATE);

    }
}
