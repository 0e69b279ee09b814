/*
 * Builds a select over DT_METADATA_ENTITY_RELATION that keeps only the relations whose two ends
 * both lie in the entityIds parameter.
 */
package com.calrenor.partystatistics.metadata.entity;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 根据实体id获取已有实体关系列表查询
 */
@Component
public class RelationByEntityIdQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository bdd) {
        BeanEntityDef entityRelation = bdd.getEntityDef("DT_METADATA_ENTITY_RELATION");
        SelectBuilder selectBuilder = new SelectBuilder(entityRelation,paramMap);
        // Both IN conditions read the same entityIds key and are joined by and. With entityIds [A,
        // B], a relation from A to B matches but one from A to C does not.
        selectBuilder.where()
                .and("ENTITY_ID", ConditionBuilder.ConditionType.IN, "entityIds")
                .and("RELATION_ENTITY_ID", ConditionBuilder.ConditionType.IN, "entityIds");
        return selectBuilder.build();
    }
}
