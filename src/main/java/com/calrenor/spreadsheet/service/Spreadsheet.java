/*
 * Holds one spreadsheet as a map: every setter writes one key of the inherited ValueMap, and the
 * matching getter reads it back through ValueMap's typed getters (string, Integer or Date). The
 * public constants are those keys, so code that builds query parameters, such as
 * SpreadsheetGroupServiceImpl with SHEET_GROUP, uses the same names as the accessors. The map
 * constructor wraps existing values, such as a row handed back as a Map, so they can be read
 * through the typed getters.
 */
package com.calrenor.spreadsheet.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class  Spreadsheet extends ValueMap {

    /**
     * Map keys in camelCase; SpreadsheetGroupServiceImpl pairs SHEET_GROUP with the column
     * sheet_group, so these strings are not the column names.
     */
    public static final String SHEET_ID = "sheetId";
    public static final String SHEET_CODE = "sheetCode";
    public static final String SHEET_GROUP = "sheetGroup";
    public static final String SHEET_JSON = "sheetJson";
    public static final String SHEET_NAME = "sheetName";
    public static final String IS_ENABLE = "isEnable";
    public static final String FILE_ID = "fileId";
    public static final String VERSION = "version";
    public static final String PUBLISH_STATE = "publishState";
    public static final String FILE_NAME = "fileName";
    public static final String SHEET_ORDER = "sheetOrder";
    public static final String CREATE_TIME = "createTime";
    public static final String LAST_MODIFY_TIME = "lastModifyTime";

    public Spreadsheet() {}

    /**
     * Passes the values straight to the ValueMap constructor, so the keys must already match the
     * constants above for the getters to find them.
     */
    public Spreadsheet(Map<String, Object> values) {
        super(values);
    }
    
    public void setSheetId(String sheetId) {
        super.setValue(SHEET_ID, sheetId);
    }
    
    public String getSheetId() {
        return super.getValueAsString(SHEET_ID);
    }

    public void setSheetCode(String sheetCode) {
        super.setValue(SHEET_CODE, sheetCode);
    }

    public String getSheetCode() {
        return super.getValueAsString(SHEET_CODE);
    }

    public void setSheetGroup(String sheetGroup) {
        super.setValue(SHEET_GROUP, sheetGroup);
    }

    public String getSheetGroup() {
        return super.getValueAsString(SHEET_GROUP);
    }

    public void setSheetJson(String sheetJson) {
        super.setValue(SHEET_JSON, sheetJson);
    }

    public String getSheetJson() {
        return super.getValueAsString(SHEET_JSON);
    }

    public void setSheetName(String sheetName) {
        super.setValue(SHEET_NAME, sheetName);
    }

    public String getSheetName() {
        return super.getValueAsString(SHEET_NAME);
    }

    /**
     * The flag is a String, not a Boolean; SpreadsheetGroupServiceImpl leaves out of its per-group
     * sheet count every sheet whose is_enable equals SheetStateEnum.STOP's value.
     */
    public void setIsEnable(String isEnable) {
        super.setValue(IS_ENABLE, isEnable);
    }

    public String getIsEnable() {
        return super.getValueAsString(IS_ENABLE);
    }

    public void setFileId(String fileId) {
        super.setValue(FILE_ID, fileId);
    }

    public String getFileId() {
        return super.getValueAsString(FILE_ID);
    }

    /**
     * version, publishState and sheetOrder are the only Integer fields; createTime and
     * lastModifyTime are the only Date fields.
     */
    public void setVersion(Integer version) {
        super.setValue(VERSION, version);
    }

    public Integer getVersion() {
        return super.getValueAsInteger(VERSION);
    }

    public void setPublishState(Integer publishState) {
        super.setValue(PUBLISH_STATE, publishState);
    }

    public Integer getPublishState() {
        return super.getValueAsInteger(PUBLISH_STATE);
    }

    public void setFileName(String fileName) {
        super.setValue(FILE_NAME, fileName);
    }

    public String getFileName() {
        return super.getValueAsString(FILE_NAME);
    }

    public void setSheetOrder(Integer sheetOrder) {
        super.setValue(SHEET_ORDER, sheetOrder);
    }

    public Integer getSheetOrder() {
        return super.getValueAsInteger(SHEET_ORDER);
    }

    public void setCreateTime(Date createTime) {
        super.setValue(CREATE_TIME, createTime);
    }

    public Date getCreateTime() {
        return super.getValueAsDate(CREATE_TIME);
    }

    public void setLastModifyTime(Date lastModifyTime) {
        super.setValue(LAST_MODIFY_TIME, lastModifyTime);
    }

    public Date getLastModifyTime() {
        return super.getValueAsDate(LAST_MODIFY_TIME);
    }
}
