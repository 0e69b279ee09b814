package com.calrenor.pd.dj.partystatistics.utils;

/**
 * 单元格名称工具，如 "B12" 为 B 列第 12 行
 */
public class CellNameUtils {

    /**
     * 取单元格名称的列字母："B12" -> "B"，"AB3" -> "AB"
     */
    public static String resolveColName(String cellName) {
        int i = 0;
        while (i < cellName.length() && Character.isLetter(cellName.charAt(i))) {
            i++;
        }
        return cellName.substring(0, i);
    }
}
