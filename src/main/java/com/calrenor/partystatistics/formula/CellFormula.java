/*
 * Holds the formula setup of one table cell: its fixed row and column numbers, a spreadsheet-style
 * name built from them, a row expression, an optional column expression, and the ids of the row
 * and column algorithms that take effect. Position and name are final and set once in the
 * constructor. Expressions and algorithm ids are set later through setters. getAlgorithmKeyName
 * joins whichever algorithm ids have text into one combined key.
 */
package com.calrenor.partystatistics.formula;

import org.springframework.util.StringUtils;

public class CellFormula {
    private final String cellName;
    private final int rowNum;
    private final int colNum;
    /**
     * 行表达式
     */
    private String rowExpression;
    /**
     * 列表达式
     */
    private String colExpression;

    /**
     * 实际起作用的行算法id
     */
    private String rowAlgorithmId;
    /**
     * 实际起作用的列算法id
     */
    private String colAlgorithmId;

    public CellFormula(int rowNum, int colNum) {
        // Delegates with a null expression, so both expressions start unset.
        this(rowNum, colNum, null);
    }

    public CellFormula(int rowNum, int colNum, String formulaExpression) {
        this.rowNum = rowNum;
        this.colNum = colNum;
        // Adding 64 turns the column number into its ASCII letter, so 1 gives 'A' and 3 gives 'C';
        // with row 5 the name is "C5". Only 1 to 26 map to the letters A to Z.
        char colName = (char) (colNum + 64);
        this.cellName = "" + colName + rowNum;
        // The one expression given here becomes the row expression; the column expression stays
        // null until setColExpression is called.
        this.rowExpression = formulaExpression;
    }

    public String getCellName() {
        return cellName;
    }

    public String getRowExpression() {
        return rowExpression;
    }

    public void setRowExpression(String rowExpression) {
        this.rowExpression = rowExpression;
    }

    public String getColExpression() {
        return colExpression;
    }

    public void setColExpression(String colExpression) {
        this.colExpression = colExpression;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getColNum() {
        return colNum;
    }

    /**
     * True only when the column expression is non-null and holds at least one non-whitespace
     * character.
     */
    public boolean hasColExpression() {
        return StringUtils.hasText(colExpression);
    }

    public String getRowAlgorithmId() {
        return rowAlgorithmId;
    }

    public void setRowAlgorithmId(String rowAlgorithmId) {
        this.rowAlgorithmId = rowAlgorithmId;
    }

    public String getColAlgorithmId() {
        return colAlgorithmId;
    }

    public void setColAlgorithmId(String colAlgorithmId) {
        this.colAlgorithmId = colAlgorithmId;
    }

    /**
     * Appends the row id, then the column id, with no separator, skipping any without text; row
     * "r1" and column "c2" give "r1c2", and with neither set the key is empty.
     */
    public String getAlgorithmKeyName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtils.hasText(rowAlgorithmId)) {
            stringBuilder.append(rowAlgorithmId);
        }
        if (StringUtils.hasText(colAlgorithmId)) {
            stringBuilder.append(colAlgorithmId);
        }
        return stringBuilder.toString();
    }

}
