/*
 * Describes one field of a metadata entity as keyed values in the inherited map, linked to its
 * entity through entityId. It also defines shared constants: the column names of fields common to
 * entities, the isKey flag values, and the fieldType codes that the integer attributes are
 * expected to hold.
 */
package com.calrenor.partystatistics.metadata.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * @description: 实体字段
 */
public class MetadataEntityField extends ValueMap {

    public MetadataEntityField() {

    }

    /**
     * Takes its attributes straight from the given map, so the map keys must match the constants
     * here, such as fieldTableName or isKey, for the getters to find them.
     */
    public MetadataEntityField(Map<String, Object> map) {
        super(map);
    }

    /**
     * 公共字段质量者id
     **/
    public static final String COMMONS_FIELD_TABLE_NAME_ORG_ID = "D01ID";

    /**
     * 公共字段填表者id
     **/
    public static final String COMMONS_FIELD_TABLE_NAME_USER_ID = "C01ID";

    /**
     * 公共字段是否删除
     **/
    public static final String COMMONS_FIELD_TABLE_NAME_IS_DELETED = "C01UP1";

    /**
     * 公共字段修改时间
     **/
    public static final String COMMONS_FIELD_TABLE_NAME_MODIFY_DATE = "C01UP2";

    /**
     * 公共字段修改人员id
     **/
    public static final String COMMONS_FIELD_TABLE_NAME_MODIFY_ORG_ID = "C01UP3";

    /**
     * 公共字段中创建日期
     **/
    public static final String COMMONS_FIELD_TABLE_NAME_CREATE_DATE = "C01UP4";

    /**
     * 是否主键 否
     */
    public static final int IS_KEY_NO = 0;

    /**
     * 是否主键 是
     */
    public static final int IS_KEY_YES = 1;


    /**
     * 字段类型 string
     */
    public static final int FIELD_TYPE_STRING = 1;
    /**
     * 字段类型 integer
     */
    public static final int FIELD_TYPE_INTEGER = 2;
    /**
     * 字段类型 date
     */
    public static final int FIELD_TYPE_DATE = 3;
    /**
     * 字段类型 decimal
     */
    public static final int FIELD_TYPE_DECIMAL = 4;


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
     * Expected codes are FIELD_TYPE_STRING 1, FIELD_TYPE_INTEGER 2, FIELD_TYPE_DATE 3 and
     * FIELD_TYPE_DECIMAL 4. The setter stores whatever Integer it is given, without a range check.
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

    /**
     * This is the physical column name. MetadataEntity.getEntityField matches on this value with
     * exact, case-sensitive equality.
     */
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
     * Holds IS_KEY_YES (1) for the primary key column and IS_KEY_NO (0) otherwise.
     * MetadataEntity.getPkEntityField picks the first field in its list that holds 1.
     */
    public void setIsKey(Integer isKey) {
        super.setValue(IS_KEY, isKey);
    }

    /**
     * Returns an Integer, not an int, so any comparison with IS_KEY_YES or IS_KEY_NO unboxes it
     * first.
     */
    public Integer getIsKey() {
        return super.getValueAsInteger(IS_KEY);
    }

    /**
     * 字段说明
     */
    public static final String FIELD_EXPLAIN = "fieldExplain";

    public void setFieldExplain(String fieldExplain) {
        super.setValue(FIELD_EXPLAIN, fieldExplain);
    }

    public String getFieldExplain() {
        return super.getValueAsString(FIELD_EXPLAIN);
    }

    /**
     * 实体id
     */
    public static final String ENTITY_ID = "entityId";

    /**
     * Links the field to its owning entity. MetadataEntityFieldQuery selects an entity's fields by
     * the ENTITY_ID column.
     */
    public void setEntityId(String entityId) {
        super.setValue(ENTITY_ID, entityId);
    }

    public String getEntityId() {
        return super.getValueAsString(ENTITY_ID);
    }
}
