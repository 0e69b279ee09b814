/*
 * Holds one spreadsheet cell as a map, each accessor reading or writing one inherited ValueMap key
 * named by the constants below. SHEET_CODE ties a cell to its sheet:
 * SpreadsheetService.listSpreadsheetCell takes a sheet code and returns these objects.
 */
package com.calrenor.spreadsheet.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

public class  SpreadsheetCell extends ValueMap {

    /**
     * Keys used by the accessors; every one, including flags such as hasExplain and isRequired, is
     * stored and read as a String.
     */
    public static final String CELL_ID = "cellId";
    public static final String REPORT_CELL_NAME = "reportCellName";
    public static final String HAS_EXPLAIN = "hasExplain";
    public static final String IS_REQUIRED = "isRequired";
    public static final String CELL_TYPE = "cellType";
    public static final String CELL_VALUE = "cellValue";
    /**
     * Same key string as Spreadsheet.SHEET_CODE, so a value copied from a Spreadsheet map lands
     * under the key this class reads.
     */
    public static final String SHEET_CODE = "sheetCode";
    public static final String CELL_EQUATION = "cellEquation";

    public SpreadsheetCell() {}

    /**
     * Wraps an existing map so its values can be read through the typed getters; its keys must
     * match the constants.
     */
    public SpreadsheetCell(Map<String, Object> values) {
        super(values);
    }
    
    public void setCellId(String cellId) {
        super.setValue(CELL_ID, cellId);
    }
    
    public String getCellId() {
        return super.getValueAsString(CELL_ID);
    }

    public void setReportCellName(String reportCellName) {
        super.setValue(REPORT_CELL_NAME, reportCellName);
    }

    public String getReportCellName() {
        return super.getValueAsString(REPORT_CELL_NAME);
    }

    public void setHasExplain(String hasExplain) {
        super.setValue(HAS_EXPLAIN, hasExplain);
    }

    public String getHasExplain() {
        return super.getValueAsString(HAS_EXPLAIN);
    }

    public void setIsRequired(String isRequired) {
        super.setValue(IS_REQUIRED, isRequired);
    }

    public String getIsRequired() {
        return super.getValueAsString(IS_REQUIRED);
    }

    public void setCellType(String cellType) {
        super.setValue(CELL_TYPE, cellType);
    }

    public String getCellType() {
        return super.getValueAsString(CELL_TYPE);
    }

    public void setSheetCode(String sheetCode) {
        super.setValue(SHEET_CODE, sheetCode);
    }

    public String getSheetCode() {
        return super.getValueAsString(SHEET_CODE);
    }

    /**
     * The equation is kept as plain text; nothing here parses or evaluates it.
     */
    public void setCellEquation(String cellEquation) {
        super.setValue(CELL_EQUATION, cellEquation);
    }

    public String getCellEquation() {
        return super.getValueAsString(CELL_EQUATION);
    }

    public void setCellValue(String cellValue) {
        super.setValue(CELL_VALUE, cellValue);
    }

    public String getCellValue() {
        return super.getValueAsString(CELL_VALUE);
    }
}
