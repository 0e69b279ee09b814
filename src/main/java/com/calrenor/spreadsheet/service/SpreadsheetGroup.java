/*
 * Holds one spreadsheet group as a map of ValueMap keys, with the same accessor pattern as
 * Spreadsheet. Its SHEET_GROUP key is the same string as Spreadsheet.SHEET_GROUP, and
 * SpreadsheetGroupServiceImpl uses the group's value for it to count the sheets in that group.
 */
package com.calrenor.spreadsheet.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class  SpreadsheetGroup extends ValueMap {

    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    /**
     * Sheets are matched on this code, not on groupId; SpreadsheetGroupServiceImpl requires it to
     * be non-blank and unique among groups not marked STOP.
     */
    public static final String SHEET_GROUP = "sheetGroup";
    public static final String CREATE_TIME = "createTime";
    public static final String REPORT_TYPE = "reportType";
    public static final String IS_ENABLE = "isEnable";

    public SpreadsheetGroup() {
    }

    public SpreadsheetGroup(Map<String, Object> values) {
        super(values);
    }

    public void setGroupId(String groupId) {
        super.setValue(GROUP_ID, groupId);
    }

    public String getGroupId() {
        return super.getValueAsString(GROUP_ID);
    }

    public void setGroupName(String groupName) {
        super.setValue(GROUP_NAME, groupName);
    }

    public String getGroupName() {
        return super.getValueAsString(GROUP_NAME);
    }

    public void setSheetGroup(String sheetGroup) {
        super.setValue(SHEET_GROUP, sheetGroup);
    }

    public String getSheetGroup() {
        return super.getValueAsString(SHEET_GROUP);
    }

    public void setCreateTime(Date createTime) {
        super.setValue(CREATE_TIME, createTime);
    }

    public Date getCreateTime() {
        return super.getValueAsDate(CREATE_TIME);
    }

    public void setReportType(String reportType) {
        super.setValue(REPORT_TYPE, reportType);
    }

    public String getReportType() {
        return super.getValueAsString(REPORT_TYPE);
    }

    /**
     * SpreadsheetGroupServiceImpl.delete writes SheetStateEnum.STOP's value here instead of
     * removing the row.
     */
    public void setIsEnable(String isEnable) {
        super.setValue(IS_ENABLE, isEnable);
    }

    public String getIsEnable() {
        return super.getValueAsString(IS_ENABLE);
    }


}
