/*
 * Holds the is_enable code for a stopped, deleted entry; getValue returns the string "-1".
 */
package com.calrenor.spreadsheet.template.constent;

/**
 * is_enable 的状态：报表和分组启用为 "1"，STOP 为删除（停用后不再列出）
 */
public enum SheetStateEnum {

    STOP("-1");

    private final String value;

    SheetStateEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
