/*
 * Stand-in for the kduck framework's BeanFieldDef: one column of a table, with the camelCase
 * attribute name the program uses for it.
 */
package com.calrenor.kduck.dao.definition;

public class BeanFieldDef {

    private final String attrName;
    private final String fieldName;
    private final int jdbcType;
    private final boolean pk;

    public BeanFieldDef(String attrName, String fieldName, int jdbcType, boolean pk) {
        this.attrName = attrName;
        this.fieldName = fieldName;
        this.jdbcType = jdbcType;
        this.pk = pk;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getJdbcType() {
        return jdbcType;
    }

    public boolean isPk() {
        return pk;
    }
}
