package com.calrenor.spreadsheet.template;

/**
 * A value filled into a template cell, with the cell's type (see CellTypeEnum).
 */
public class CellProperty {

	private String cellValue;//值

	private String cellType;//类型

	public CellProperty(String cellValue, String cellType) {
		this.cellValue = cellValue;
		this.cellType = cellType;
	}

	public String getCellValue() {
		return cellValue;
	}

	public void setCellValue(String cellValue) {
		this.cellValue = cellValue;
	}

	public String getCellType() {
		return cellType;
	}
}
