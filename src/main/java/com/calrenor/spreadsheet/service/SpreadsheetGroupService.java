/*
 * Contract for spreadsheet groups stored under the table code k_spreadsheet_group: paged, filtered
 * listing, create, save, setting the enable flag and deleting by id.
 */
package com.calrenor.spreadsheet.service;

import com.calrenor.kduck.service.Page;

import java.util.List;

public interface SpreadsheetGroupService {

    String TABLE_CODE = "k_spreadsheet_group";

    List<SpreadsheetGroup> list(String groupName, String sheetGroup, String groupId, Page page);

    String create(SpreadsheetGroup spreadsheetGroup);

    String save(SpreadsheetGroup spreadsheetGroup);

    void isEnable(String groupId, String isEnable);

    void delete(String[] groupIds);

}
