/*
 * Stand-in for the kduck framework's BeanEntityDef: a table, its fields and its primary key.
 */
package com.calrenor.kduck.dao.definition;

import java.util.List;

public class BeanEntityDef {

    private final String entityCode;
    private final String tableName;
    private final List<BeanFieldDef> fieldList;

    public BeanEntityDef(String entityCode, String tableName, List<BeanFieldDef> fieldList) {
        this.entityCode = entityCode;
        this.tableName = tableName;
        this.fieldList = fieldList;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public String getTableName() {
        return tableName;
    }

    public List<BeanFieldDef> getFieldList() {
        return fieldList;
    }

    public BeanFieldDef getPkFieldDef() {
        for (BeanFieldDef fieldDef : fieldList) {
            if (fieldDef.isPk()) {
                return fieldDef;
            }
        }
        return null;
    }

    /**
     * The field whose attribute or column name is the given name, in any case; null if none.
     */
    public BeanFieldDef getFieldDef(String name) {
        for (BeanFieldDef fieldDef : fieldList) {
            if (fieldDef.getAttrName().equalsIgnoreCase(name) || fieldDef.getFieldName().equalsIgnoreCase(name)) {
                return fieldDef;
            }
        }
        return null;
    }
}
