/*
 * Carries one cell parsed from a template in TemplateData. saveSheet copies every field of it onto
 * a SpreadsheetCell row.
 */
package com.calrenor.spreadsheet.template;

public class CellData {
	
	private String cellName;//字段
	
	/**
	 * The value is kept as Object; saveSheet stores it with toString only when it is non-empty.
	 */
	private Object cellValue;//值
	
	private String cellType;//数据库类型
	
	private String hasExplain;//'是否填写释义0否1是'

	private String isRequired;//是否必填项0否1是
	
	private String cellEquation;
	
	/**
	 * The no-argument constructor leaves every field null for setter-based filling.
	 */
	public CellData(){
		
	}
	public CellData(String cellName,Object cellValue,String cellType,String hasExplain,String isRequired,String cellEquation){
		this.cellName=cellName;
		this.cellValue=cellValue;
		this.cellType=cellType;
		this.hasExplain=hasExplain;
		this.isRequired=isRequired;
		this.cellEquation = cellEquation;
	}
	/**
	 * This constructor leaves hasExplain, isRequired and cellEquation null.
	 */
	public CellData(String cellName,Object cellValue,String cellType){
		this.cellName=cellName;
		this.cellValue=cellValue;
		this.cellType=cellType;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public Object getCellValue() {
		return cellValue;
	}

	public void setCellValue(Object cellValue) {
		this.cellValue = cellValue;
	}

	public String getCellType() {
		return cellType;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public String getHasExplain() {
		return hasExplain;
	}

	public void setHasExplain(String hasExplain) {
		this.hasExplain = hasExplain;
	}

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
	}

	public String getCellEquation() {
		return cellEquation;
	}

	public void setCellEquation(String cellEquation) {
		this.cellEquation = cellEquation;
	}
}
