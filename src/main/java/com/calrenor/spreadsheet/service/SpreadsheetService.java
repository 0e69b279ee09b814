package com.calrenor.spreadsheet.service;

import com.calrenor.kduck.service.Page;

import java.util.List;

public interface SpreadsheetService {

    /**
     * Entity codes for the sheet and cell tables, used with getEntityDef.
     */
    String SHEET_CODE = "k_spreadsheet";

    String SHEET_CELL_CODE = "k_spreadsheet_cell";

    void saveSheet(String sheetId, String sheetJson);

    /**
     * The paged overload takes the same filters; this one takes no Page.
     */
    List<Spreadsheet> listSpreadsheet(String[] sheetGroups,String isEnable);

    List<Spreadsheet> listSpreadsheet(String[] sheetGroups,String isEnable,Page page);

    List<Spreadsheet> listUsableSpreadsheet(String sheetGroup);

    List<SpreadsheetCell> listSpreadsheetCell(String sheetCode);

    String save(Spreadsheet sheet);

    String create(Spreadsheet sheet);

    void isEnable(String sheetId,String isEnable);

    /**
     * Returns a String result for the published sheet.
     */
    String publish(String sheetId);

    void updateOrder(String sheetOrder,String sheetGroup);

    Spreadsheet get(String sheetId);

    void delete(String[] sheetIds);

}
