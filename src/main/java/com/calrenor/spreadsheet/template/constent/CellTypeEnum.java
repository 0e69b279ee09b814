/*
 * Names the cellType values a template cell tag can carry; getValue gives the stored lowercase
 * string, e.g. DECIMALS gives "decimals".
 */
package com.calrenor.spreadsheet.template.constent;

/**
 * 单元格类型，模板单元格 tag 中 cellType 的取值
 */
public enum CellTypeEnum {

    INTEGER("integer"),
    DECIMALS("decimals"),
    TEXT("text"),
    DEFAULT("default");

    private final String value;

    CellTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
