/*
 * Holds one metadata entity's attributes in the inherited key-value map under the constant keys
 * below, while its field list lives in a separate Java field outside that map. Callers set the
 * field list first. getEntityField and getPkEntityField then scan it in list order and return the
 * first match.
 */
package com.calrenor.partystatistics.metadata.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.List;
import java.util.Map;

/**
 * @description: 实体
 */
public class MetadataEntity extends ValueMap {

    public MetadataEntity() {

    }

    /**
     * Wraps an existing map of attributes. The field list is not read from that map and stays null
     * until setEntityFieldList is called.
     */
    public MetadataEntity(Map<String, Object> map) {
        super(map);
    }

    /**
     * 实体id
     **/
    public static final String ENTITY_ID = "entityId";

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

    // 实体字段列表
    private List<MetadataEntityField> entityFieldList;

    public List<MetadataEntityField> getEntityFieldList() {
        return entityFieldList;
    }

    /**
     * Stores the given list reference as is. Both lookups below read it, so it must be set and
     * non-empty before either runs.
     */
    public void setEntityFieldList(List<MetadataEntityField> entityFieldList) {
        this.entityFieldList = entityFieldList;
    }

    /**
     * 根据字段表字段名获取字段
     */
    public MetadataEntityField getEntityField(String fieldTableName) {
        // An empty list throws rather than returning null, so a null result from this method means
        // fields were loaded but none has this table column name.
        if (entityFieldList.isEmpty()) {
            throw new RuntimeException("当前实体中未包含字段，请先设置实体字段，entityCode=" + this.getEntityCode());
        }
        for (MetadataEntityField entityField : entityFieldList) {
            // Exact, case-sensitive String.equals on the table column name. With duplicates the
            // earliest entry wins: for a list [A, B, A2] where A and A2 share a name, A is
            // returned.
            if (entityField.getFieldTableName().equals(fieldTableName)) {
                return entityField;
            }
        }
        return null;
    }

    /**
     * 获取实体主键
     */
    public MetadataEntityField getPkEntityField() {
        if (entityFieldList.isEmpty()) {
            throw new RuntimeException("当前实体中未包含字段，请先设置实体字段，entityCode=" + this.getEntityCode());
        }
        for (MetadataEntityField entityField : entityFieldList) {
            // getIsKey is unboxed and compared to 1, so only a field stored with isKey 1 counts.
            // For fields with isKey 0, 1, 1 the second field is returned.
            if (entityField.getIsKey() == MetadataEntityField.IS_KEY_YES) {
                return entityField;
            }
        }
        // Reached when no field has isKey 1. Unlike getEntityField, this case throws instead of
        // returning null.
        throw new RuntimeException("实体字段中不存在主键，entityCode=" + this.getEntityCode());
    }
}
