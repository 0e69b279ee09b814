/*
 * Contract for spreadsheets and their cells, stored under the table codes k_spreadsheet and
 * k_spreadsheet_cell: listing by codes and group with or without paging, saving raw sheet JSON,
 * create, save, publish, enable, reorder, get and delete.
 */
package com.calrenor.spreadsheet.service;

import com.calrenor.kduck.service.Page;

import java.util.List;

public interface SpreadsheetService {

    String SHEET_CODE = "k_spreadsheet";

    String SHEET_CELL_CODE = "k_spreadsheet_cell";

    void saveSheet(String sheetJson, String sheetId);

    List<Spreadsheet> listSpreadsheet(String[] codes,String groupCode);

    List<Spreadsheet> listSpreadsheet(String[] codes,String groupCode,Page page);

    List<Spreadsheet> listUsableSpreadsheet(String sheetGroup);

    List<SpreadsheetCell> listSpreadsheetCell(String sheetCode);

    String save(Spreadsheet sheet);

    String create(Spreadsheet sheet);

    void isEnable(String sheetId,String isEnable);

    String publish(String sheetId);

    void updateOrder(String sheetId1,String sheetId2);

    Spreadsheet get(String sheetId);

    void delete(String[] sheetIds);

}
