/*
 * Holds one link row between an algorithm and a metadata entity, stored under the relation table
 * code through the same key/value base. The service writes one such row per entity ID on add and
 * update, and the join query uses the entity ID to reach the entity table.
 */
package com.calrenor.partystatistics.algorithm.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * @description: 报表算法关系实体
 */
public class ReportAlgorithmRelation extends ValueMap {

    // 关系ID
    public static final String RELATION_ID = "relationId";

    // 实体ID
    public static final String ENTITY_ID = "entityId";

    // 算法ID
    public static final String ALGORITHM_ID = "algorithmId";

    public ReportAlgorithmRelation() { }

    /**
     * The setters are final, so these constructor calls cannot reach an override in a subclass.
     */
    public ReportAlgorithmRelation(String algorithmId, String entityId) {
        setAlgorithmId(algorithmId);
        setEntityId(entityId);
    }

    public ReportAlgorithmRelation(Map<String, Object> map) {
        super(map);
    }

    public void setRelationId(String relationId) {
        super.setValue(RELATION_ID, relationId);
    }

    public String getRelationId() {
        return super.getValueAsString(RELATION_ID);
    }

    public final void setEntityId(String entityId) {
        super.setValue(ENTITY_ID, entityId);
    }

    public String getEntityId() {
        return super.getValueAsString(ENTITY_ID);
    }

    public final void setAlgorithmId(String algorithmId) {
        super.setValue(ALGORITHM_ID, algorithmId);
    }

    public String getAlgorithmId() {
        return super.getValueAsString(ALGORITHM_ID);
    }
}
