/*
 * Pairs a CellFormula with a marker for whether its row or column expression applies, so callers
 * can read the chosen expression and the cell name through one object without checking which side
 * was picked.
 */
package com.calrenor.partystatistics.formula.function;

import com.calrenor.partystatistics.formula.CellFormula;

public class CellLastFormula {
    private final CellFormula cellFormula;
    private final CellFormulaType type;

    public enum CellFormulaType {
        /** 行表达式 */
        ROW_FORMULA,
        /** 列表达式*/
        COL_FORMULA
    }


    public CellLastFormula(CellFormulaType type, CellFormula cellFormula) {
        this.type = type;
        this.cellFormula = cellFormula;
    }

    /**
     * The column type returns the column expression; the row type, and a null type as well, return
     * the row expression.
     */
    public String getFormulaExpression() {
        if (type == CellFormulaType.COL_FORMULA) {
            return cellFormula.getColExpression();
        } else  if (type == CellFormulaType.ROW_FORMULA){
            return cellFormula.getRowExpression();
        } else {
            // 默认情况
            return cellFormula.getRowExpression();
        }
    }

    public CellFormulaType getType() {
        return type;
    }

    public String getCellName() {
        return cellFormula.getCellName();
    }
}
