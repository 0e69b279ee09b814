/*
 * Test helper that registers a metadata entity with one field and returns the entity id; the tests
 * pass field codes such as r01004 that expressions then reference in braces.
 */
package com.calrenor.partystatistics;

import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.service.MetadataService;

/**
 * Metadata the expression tests read: one entity with one field.
 */
public final class MetadataFixtures {

    private MetadataFixtures() {
    }

    /**
     * The entity is added first because the field needs the id addEntity returns; the table name
     * is "entity_" plus the code, e.g. a01 gives entity_a01.
     */
    public static String addEntity(MetadataService metadataService, String code, String entityName,
                                   String fieldTableName, String fieldName) {
        MetadataEntity entity = new MetadataEntity();
        entity.setEntityCode(code);
        entity.setEntityTableName("entity_" + code);
        entity.setEntityName(entityName);
        String entityId = metadataService.addEntity(entity);
        MetadataEntityField field = new MetadataEntityField();
        field.setEntityId(entityId);
        field.setFieldTableName(fieldTableName);
        field.setFieldName(fieldName);
        metadataService.addField(entityId, field);
        return entityId;
    }
}
