/*
 * Flattens an entity's attributes and one of its fields into a single keyed map. It uses the same
 * key strings as MetadataEntity and MetadataEntityField, so a value under entityCode or
 * fieldTableName here means the same as there. It has no field list and no lookup logic; each
 * getter reads one key from the inherited map.
 */
package com.calrenor.partystatistics.metadata.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * @description: 完整字段
 */
public class MetadataFullField extends ValueMap {

    public MetadataFullField() {

    }

    /**
     * Fits a joined row such as one from EntityFieldByEntityCodeQuery. Each attribute that query
     * selects (entityName, entityTableName, fieldName, fieldType, fieldTableName and isKey) has a
     * matching key and getter here.
     */
    public MetadataFullField(Map<String, Object> map) {
        super(map);
    }

    /**
     * 实体id
     **/
    public static final String ENTITY_ID = "entityId";

    /**
     * Unlike MetadataEntity there is no separate entityFieldList, so one instance carries at most
     * one field's data.
     */
    public void setEntityId(String entityId) {
        super.setValue(ENTITY_ID, entityId);
    }

    public String getEntityId() {
        return super.getValueAsString(ENTITY_ID);
    }

    /**
     * 实体名称
     **/
    public static final String ENTITY_NAME = "entityName";

    public void setEntityName(String entityName) {
        super.setValue(ENTITY_NAME, entityName);
    }

    public String getEntityName() {
        return super.getValueAsString(ENTITY_NAME);
    }

    /**
     * 表名称
     **/
    public static final String ENTITY_TABLE_NAME = "entityTableName";

    public void setEntityTableName(String entityTableName) {
        super.setValue(ENTITY_TABLE_NAME, entityTableName);
    }

    public String getEntityTableName() {
        return super.getValueAsString(ENTITY_TABLE_NAME);
    }

    /**
     * 统计指标id
     **/
    public static final String ENTITY_CODE = "entityCode";

    public void setEntityCode(String entityCode) {
        super.setValue(ENTITY_CODE, entityCode);
    }

    public String getEntityCode() {
        return super.getValueAsString(ENTITY_CODE);
    }
    /**
     * 字段id
     */
    public static final String FIELD_ID = "fieldId";

    public void setFieldId(String fieldId) {
        super.setValue(FIELD_ID, fieldId);
    }

    public String getFieldId() {
        return super.getValueAsString(FIELD_ID);
    }

    /**
     * 字段名称
     */
    public static final String FIELD_NAME = "fieldName";

    public void setFieldName(String fieldName) {
        super.setValue(FIELD_NAME, fieldName);
    }

    public String getFieldName() {
        return super.getValueAsString(FIELD_NAME);
    }

    /**
     * 字段类型(1为string,2为integer,3为date,4为decimal)
     */
    public static final String FIELD_TYPE = "fieldType";

    /**
     * Uses the same codes as MetadataEntityField: 1 string, 2 integer, 3 date, 4 decimal.
     */
    public void setFieldType(Integer fieldType) {
        super.setValue(FIELD_TYPE, fieldType);
    }

    public Integer getFieldType() {
        return super.getValueAsInteger(FIELD_TYPE);
    }

    /**
     * 字段表字段名
     */
    public static final String FIELD_TABLE_NAME = "fieldTableName";

    public void setFieldTableName(String fieldTableName) {
        super.setValue(FIELD_TABLE_NAME, fieldTableName);
    }

    public String getFieldTableName() {
        return super.getValueAsString(FIELD_TABLE_NAME);
    }

    /**
     * 是否为主键（否：0，是：1）
     */
    public static final String IS_KEY = "isKey";

    /**
     * 0 means not a key and 1 means primary key, matching MetadataEntityField.IS_KEY_NO and
     * IS_KEY_YES.
     */
    public void setIsKey(Integer isKey) {
        super.setValue(IS_KEY, isKey);
    }

    public Integer getIsKey() {
        return super.getValueAsInteger(IS_KEY);
    }
}
