/*
 * Holds a template's JSON string together with a sheetId, the same pair that saveSheet takes as
 * arguments.
 */
package com.calrenor.spreadsheet.template;

public class TemplateModel {
	private String json;//模板json格式
	public String getJson() {
		return json;
	}
	public void setJson(String json) {
		this.json = json;
	}
	private String sheetId;

	public String getSheetId() {
		return sheetId;
	}

	public void setSheetId(String sheetId) {
		this.sheetId = sheetId;
	}
}
