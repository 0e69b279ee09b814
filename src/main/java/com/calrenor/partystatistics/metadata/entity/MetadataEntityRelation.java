/*
 * Records a directed link between two metadata entities: the owning entityId, the relationEntityId
 * it points to, and a relationCondition string, all kept as keys in the inherited map.
 * MetadataEntityRelationQuery looks rows up by the owning side only, while RelationByEntityIdQuery
 * requires both sides to be in a given set.
 */
package com.calrenor.partystatistics.metadata.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * @description: 实体关系
 */
public class MetadataEntityRelation extends ValueMap {

    public MetadataEntityRelation() {

    }

    public MetadataEntityRelation(Map<String, Object> map) {
        super(map);
    }

    /**
     * 实体关系id
     **/
    public static final String RELATION_ID = "relationId";

    public void setRelationId(String relationId) {
        super.setValue(RELATION_ID, relationId);
    }

    public String getRelationId() {
        return super.getValueAsString(RELATION_ID);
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
     * 关联实体id
     **/
    public static final String RELATION_ENTITY_ID = "relationEntityId";

    /**
     * This is the other end of the link. The owning entity stays in entityId.
     */
    public void setRelationEntityId(String relationEntityId) {
        super.setValue(RELATION_ENTITY_ID, relationEntityId);
    }

    public String getRelationEntityId() {
        return super.getValueAsString(RELATION_ENTITY_ID);
    }

    /**
     * 关联条件
     **/
    public static final String RELATION_CONDITION = "relationCondition";

    /**
     * Stored as free text. Nothing in this class parses or checks it.
     */
    public void setRelationCondition(String relationCondition) {
        super.setValue(RELATION_CONDITION, relationCondition);
    }

    public String getRelationCondition() {
        return super.getValueAsString(RELATION_CONDITION);
    }
}
