package com.calrenor.spreadsheet.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The result of parsing a template: the template JSON as a map and its named cells.
 */
public class TemplateData {

	private Map templateData;//模板json

	private List<CellData> cellDataList = new ArrayList<CellData>();//报表单元格

	public Map getTemplateData() {
		return templateData;
	}

	public void setTemplateData(Map templateData) {
		this.templateData = templateData;
	}

	public List<CellData> getCellDataList() {
		return cellDataList;
	}

	public void addCellData(CellData cellData) {
		cellDataList.add(cellData);
	}
}
