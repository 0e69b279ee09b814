/*
 * Manages spreadsheet records and their cell rows. The class extends DefaultService and uses its
 * generic CRUD calls and SQL builders, with SHEET_CODE for sheets and SHEET_CELL_CODE for cells.
 * saveSheet stores a template's JSON and rebuilds the sheet's cell rows from what
 * ReportTemplateParser returns. create and save first check that sheetCode is unique through
 * verifySheetCode, which queries through listSpreadsheet. delete is a soft delete that sets the
 * enable flag to the STOP value, and both listing queries leave out rows in that state.
 */
package com.calrenor.spreadsheet.service.impl;

import com.alibaba.fastjson.JSON;
import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.dao.sqlbuilder.UpdateBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.pd.dj.domain.util.OrderUtils;
import com.calrenor.spreadsheet.service.Spreadsheet;
import com.calrenor.spreadsheet.service.SpreadsheetCell;
import com.calrenor.spreadsheet.service.SpreadsheetService;
import com.calrenor.spreadsheet.template.CellData;
import com.calrenor.spreadsheet.template.ReportTemplateParser;
import com.calrenor.spreadsheet.template.TemplateData;
import com.calrenor.spreadsheet.template.constent.SheetStateEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Service
public class SpreadsheetServiceImpl extends DefaultService implements
		SpreadsheetService {

	@Autowired
	private ReportTemplateParser reportTemplateParser;
	
	@Override
	@Transactional
	public void saveSheet(String json, String sheetId) {
		// The sheet is loaded to get its sheetCode, because cell rows are keyed by code rather
		// than by sheetId.
		Spreadsheet sheet = super.getForBean(SHEET_CODE, sheetId,Spreadsheet::new);
		
		// All existing cells of the sheet are removed before the new template is parsed, so each
		// save fully replaces the cell set. A failing parse or write rolls the removal back.
		super.delete(SHEET_CELL_CODE, "sheetCode", new String[]{sheet.getSheetCode()});

		TemplateData tmpData = reportTemplateParser.parse(json);
		Map templateData = tmpData.getTemplateData();
		JSON.toJSONString(templateData);
		List<CellData> cellData = tmpData.getCellDataList();
		// A new bean carrying only the id and the raw JSON is written here, not the loaded sheet.
		Spreadsheet updatedSheet = new Spreadsheet();
		updatedSheet.setSheetId(sheetId);
		updatedSheet.setSheetJson(json);
		super.update(SHEET_CODE,updatedSheet);

		// When the parser yields no cells, nothing is inserted, so the sheet is left with no cell
		// rows after the delete above.
		if(!cellData.isEmpty()){
			List<SpreadsheetCell> spreadsheetCellList = new ArrayList<SpreadsheetCell>();
			for(CellData cd : cellData){
				SpreadsheetCell sc = new SpreadsheetCell();
				sc.setSheetCode(sheet.getSheetCode());
				sc.setCellType(cd.getCellType());
				sc.setReportCellName(cd.getCellName());
				// ObjectUtils.isEmpty treats null, empty strings, arrays, collections and maps as
				// empty; such values leave cellValue unset, and anything else is stored as its
				// toString.
				if(!ObjectUtils.isEmpty(cd.getCellValue())){
					sc.setCellValue(cd.getCellValue().toString());
				}
				sc.setHasExplain(cd.getHasExplain());
				sc.setCellEquation(cd.getCellEquation());
				sc.setIsRequired(cd.getIsRequired());
				spreadsheetCellList.add(sc);
			}
			super.batchAdd(SHEET_CELL_CODE, spreadsheetCellList);
		}
	}

	@Override
	public List<Spreadsheet> listSpreadsheet(String[] codes, String groupCode) {
		// Delegates to the paged overload with a null page.
		return this.listSpreadsheet(codes, groupCode, null);
	}

	@Override
	public List<Spreadsheet> listSpreadsheet(String[] codes, String groupCode, Page page) {
		// Every row whose is_Enable equals the STOP value is excluded, so soft-deleted sheets
		// never appear in this listing or in verifySheetCode.
		Map<String, Object> paramMap = ParamMap.create("codes", codes).set("groupCode", groupCode).
				set("isEnableNot", SheetStateEnum.STOP.getValue()).toMap();
		BeanEntityDef entityDef = super.getEntityDef(SHEET_CODE);

		SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
		builder.where().and("sheet_code", ConditionBuilder.ConditionType.IN, "codes")
				.and("sheet_group", ConditionBuilder.ConditionType.EQUALS, "groupCode")
				.and("is_Enable",ConditionBuilder.ConditionType.NOT_EQUALS,"isEnableNot");
		return super.listForBean(builder.build(), page, Spreadsheet::new);
	}


	@Override
	public List<Spreadsheet> listUsableSpreadsheet(String groupCode) {
		// The query needs enabled and published sheets in the group. It also repeats the STOP
		// exclusion used by listSpreadsheet.
		Map<String, Object> paramMap = ParamMap.create("isEnable","1").set("publishState","1")
				.set("groupCode", groupCode).set("isEnableNot", SheetStateEnum.STOP.getValue()).toMap();
		BeanEntityDef entityDef = super.getEntityDef(SHEET_CODE);

		SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
		builder.where().and("is_enable", ConditionBuilder.ConditionType.EQUALS, "isEnable")
				.and("publish_state",ConditionBuilder.ConditionType.EQUALS,"publishState")
				.and("sheet_group", ConditionBuilder.ConditionType.EQUALS, "groupCode")
				.and("is_Enable",ConditionBuilder.ConditionType.NOT_EQUALS,"isEnableNot");
		List<Spreadsheet> spreadsheets = super.listForBean(builder.build(), Spreadsheet::new);
		for(Spreadsheet sp : spreadsheets){
			// The stored template JSON is removed from each returned bean, so callers of this
			// listing get sheet metadata without the template body.
			sp.remove(Spreadsheet.SHEET_JSON);
		}
		return spreadsheets;
	}

	@Override
	public List<SpreadsheetCell> listSpreadsheetCell(String code) {
		Map<String, Object> paramMap = ParamMap.create("code",code).toMap();
		BeanEntityDef entityDef = super.getEntityDef(SHEET_CELL_CODE);

		SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
		// An IN condition is used with the single code as its only value.
		builder.where().and("sheet_code", ConditionBuilder.ConditionType.IN, "code");
		return super.listForBean(builder.build(), SpreadsheetCell::new);
	}

	@Override
	public String save(Spreadsheet sheet) {
		// Both fields must be non-blank, and this is checked before the uniqueness query runs.
		if(StringUtils.isBlank(sheet.getSheetCode()) || StringUtils.isBlank(sheet.getSheetGroup())){
			throw new RuntimeException("sheetCode与sheetGroup不能为空");
		}
		// The sheet's own id is passed, so a sheet may keep the code it already has.
		if(!verifySheetCode(sheet.getSheetId(),sheet.getSheetCode())){
			throw new RuntimeException("sheetCode重复");
		}
		super.update(SHEET_CODE, sheet);
		return sheet.getSheetId();
	}

	@Override
	public String create(Spreadsheet sheet) {
		if(StringUtils.isBlank(sheet.getSheetCode()) || StringUtils.isBlank(sheet.getSheetGroup())){
			throw new RuntimeException("sheetCode与sheetGroup不能为空");
		}
		if(!verifySheetCode(sheet.getSheetId(),sheet.getSheetCode())){
			throw new RuntimeException("sheetCode重复");
		}
		// New sheets start at version 0, and each publish raises it by one.
		sheet.setVersion(0);
		BeanEntityDef ed = super.getEntityDef(SHEET_CODE);
		Map<String, Object> objectMap = ParamMap.create("sheetGroup", sheet.getSheetGroup()).toMap();
		SelectBuilder sb = new SelectBuilder(ed, objectMap);
		sb.where().and("sheet_group", ConditionBuilder.ConditionType.EQUALS, "sheetGroup");
		// The new sheet's order is the number of sheets already in its group, counted with no
		// enable filter. With 3 existing sheets it gets order 3, which places it after orders 0 to
		// 2.
		long count = super.count(sb.build());
		sheet.setSheetOrder((int)count);
		sheet.setCreateTime(new Date());
		// The key returned by add becomes the new sheet's id string.
		return super.add(SHEET_CODE, sheet).toString();
	}

	@Override
	public void isEnable(String sheetId, String isEnable) {
		Spreadsheet sheet = new Spreadsheet();
		sheet.setSheetId(sheetId);
		sheet.setIsEnable(isEnable);
		super.update(SHEET_CODE, sheet);
	}

	@Override
	public String publish(String sheetId) {
		Spreadsheet spreadsheet = super.getForBean(SHEET_CODE, sheetId,Spreadsheet::new);
		// A null version counts as 0. A stored version of 2 becomes 3 and "3" is returned. Setting
		// isEnable to "1" and publishState to 1 makes the sheet eligible for
		// listUsableSpreadsheet.
		Integer versions = 0;
		if(null != spreadsheet.getVersion()){
			versions = spreadsheet.getVersion();
		}
		Spreadsheet sheet = new Spreadsheet();
		sheet.setSheetId(sheetId);
		sheet.setIsEnable("1");
		sheet.setVersion(versions+1);
		sheet.setPublishState(1);
		sheet.setLastModifyTime(new Date());
		super.update(SHEET_CODE, sheet);
		return (versions+1)+"";
	}

	/**
	 * A new helper is built on every call, bound to the sheet entity and given the sheetId,
	 * sheetGroup and sheetOrder field names.
	 */
	private OrderUtils getOrderUtils() {
		BeanEntityDef entityDef = super.getEntityDef(SHEET_CODE);
		return new OrderUtils(OrderUtils.defaultOrder, entityDef, "sheetId",
				"sheetGroup", "sheetOrder");
	}

	@Override
	@Transactional
	public void updateOrder(String sheetId1, String sheetId2) {
		// The transaction makes all writes done by the helper commit or roll back together.
		getOrderUtils().updateOrder(sheetId1,sheetId2,null);
	}

	@Override
	public Spreadsheet get(String sheetId) {
		return super.getForBean(SHEET_CODE, sheetId,Spreadsheet::new);
	}

	@Override
	public void delete(String[] sheetIds) {
		// Rows are not removed. Every listed id gets isEnable set to the STOP value, which the
		// listing queries then filter out.
		UpdateBuilder updateBuilder = new UpdateBuilder(super.getEntityDef(SHEET_CODE), ParamMap.create("sheetIds", sheetIds).
				set("isEnable",SheetStateEnum.STOP.getValue()).toMap());
		updateBuilder.where("sheet_id", ConditionBuilder.ConditionType.IN, "sheetIds");
		super.executeUpdate(updateBuilder.build());
	}

	/**
	 * With an id, the code is valid when no sheet has it or the only match is this same sheet; two
	 * or more matches fail. Without an id, any match fails. For example, if sheet 7 owns code "A",
	 * checking (7, "A") returns true and (9, "A") returns false. Stopped sheets are not counted.
	 */
	public Boolean verifySheetCode(String sheetId,String sheetCode){
		if(StringUtils.isNotBlank(sheetId)){
			List<Spreadsheet> spreadsheets = this.listSpreadsheet(new String[]{sheetCode},null);
			if(spreadsheets.size()>1){
				return false;
			}else if(spreadsheets.size() == 1){
				if(!spreadsheets.get(0).getSheetId().equals(sheetId)){
					return false;
				}
			}
		}else{
			List<Spreadsheet> spreadsheets = this.listSpreadsheet(new String[]{sheetCode},null);
			if(spreadsheets.size()>=1){
				return false;
			}
		}
		return true;
	}
}
