/*
 * Turns an ARGUMENT placeholder name into the display name of a metadata field. The name is split
 * into an entity code and a field table name, either at the first dot or by deriving the code from
 * the whole name. The entity's fields come from cacheFieldInfo or, when absent there, from
 * MetadataService. The first field whose table name matches, ignoring case, supplies the label:
 * "entityName.fieldName" for a dotted name, the bare field name otherwise, and null when none
 * matches.
 */
package com.calrenor.partystatistics.expression.service.extractor.impl;

import com.calrenor.partystatistics.expression.service.extractor.ExpressionTextExtractor;
import com.calrenor.partystatistics.expression.service.impl.AbstractExpressionResolver;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.service.MetadataService;
import com.calrenor.partystatistics.utils.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * 普通参数文本提取器
 */
@Component
public class ArgumentTextExtractor implements ExpressionTextExtractor {

    private final MetadataService metadataService;
    /**
     * Field lists keyed by entity code, consulted by extract before it queries MetadataService.
     */
    private Map<String, List<FieldInfo>> cacheFieldInfo = new ConcurrentHashMap<>();

    public ArgumentTextExtractor(MetadataService metadataService) {
        this.metadataService = metadataService;
    }

    @Override
    public AbstractExpressionResolver.ArgType type() {
        return AbstractExpressionResolver.ArgType.ARGUMENT;
    }

    @Override
    public String extract(String argName) {
        // Only the first dot splits, so "party.a.b" gives entity code "party" and field table name
        // "a.b".
        int splitIndex = argName.indexOf('.');
        String entityCode;
        String fieldTableName;
        if (splitIndex >= 0) {
            entityCode = argName.substring(0, splitIndex);
            fieldTableName = argName.substring(splitIndex + 1);
        } else {
            // Without a dot, extractEntityCode derives the code from the whole name, and the whole
            // name is also the field table name.
            entityCode = extractEntityCode(argName);
            fieldTableName = argName;
        }

        List<FieldInfo> fieldInfoList = cacheFieldInfo.get(entityCode);
        if (fieldInfoList == null) {
            // An unknown entity code fails the whole extraction with a RuntimeException rather
            // than returning null.
            MetadataEntity entity = metadataService.getEntityByCode(entityCode);
            if (entity == null) {
                throw new RuntimeException("元数据实体不存在。entityCode=" + entityCode);
            }
            List<MetadataEntityField> fieldList = metadataService.listField(entity.getEntityId(), null);
            fieldInfoList = new ArrayList<>(fieldList.size());
            for (MetadataEntityField entityField : fieldList) {
                // Each field is paired with its entity's code, table name and name, so the loop
                // below needs no further lookups.
                FieldInfo fieldInfo = new FieldInfo(entityField.getFieldTableName(), entityField.getFieldName(),
                        entity.getEntityCode(), entity.getEntityTableName(), entity.getEntityName());
                fieldInfoList.add(fieldInfo);
            }
        }
        for (FieldInfo fieldInfo : fieldInfoList) {
            // Entries are filtered to the requested entity code; a null entity code accepts every
            // entry.
            if (entityCode == null || fieldInfo.getEntityCode().equals(entityCode)) {
                StringBuilder result = new StringBuilder();
                // The entity-name prefix is added only when the dot comes after at least one
                // character, so "party.AGE" with entity name E and field name F gives "E.F".
                if (splitIndex > 0) {
                    result.append(fieldInfo.getEntityName());
                    result.append('.');
                }
                if (fieldInfo.getFieldTableName().equalsIgnoreCase(fieldTableName)) {
                    result.append(fieldInfo.getFieldName());
                    return result.toString();
                }
            }
        }
        // Null is returned, not thrown, when the entity exists but none of its fields has the
        // requested table name.
        return null;
    }

    /**
     * Hook for the entity code of an undotted name; by default it delegates to
     * EntityUtils.parseEntityCode.
     */
    protected String extractEntityCode(String argName) {
        return EntityUtils.parseEntityCode(argName);
    }


    /**
     * Pairs one metadata field with its owning entity; extract reads only the entity code, entity
     * name, field table name and field name.
     */
    private static class FieldInfo {
        private String entityName;
        private String entityCode;
        private String entityTableName;

        private String fieldTableName;
        private String fieldName;

        public FieldInfo(String fieldTableName, String fieldName, String entityCode, String entityTableName, String entityName) {
            this.fieldTableName = fieldTableName;
            this.fieldName = fieldName;
            this.entityCode = entityCode;
            this.entityTableName = entityTableName;
            this.entityName = entityName;
        }

        public FieldInfo() {
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public String getFieldTableName() {
            return fieldTableName;
        }

        public void setFieldTableName(String fieldTableName) {
            this.fieldTableName = fieldTableName;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getEntityTableName() {
            return entityTableName;
        }

        public void setEntityTableName(String entityTableName) {
            this.entityTableName = entityTableName;
        }

        public String getEntityCode() {
            return entityCode;
        }

        public void setEntityCode(String entityCode) {
            this.entityCode = entityCode;
        }
    }
}
