/*
 * Builds a select over DT_METADATA_ENTITY_FIELD returning the field rows whose ENTITY_ID equals
 * the entityId parameter, that is, the fields of one entity.
 */
package com.calrenor.partystatistics.metadata.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 字段列表查询
 */
@Component
public class MetadataEntityFieldQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        BeanEntityDef beanEntityDef = beanDefDepository.getEntityDef("DT_METADATA_ENTITY_FIELD");
        SelectBuilder selectBuilder = new SelectBuilder(beanEntityDef,paramMap);

        // Only the entityId key is filtered on here. Other paramMap entries add no condition in
        // this builder code.
        selectBuilder.where()
                .and("ENTITY_ID", ConditionBuilder.ConditionType.EQUALS, "entityId", true);

        return selectBuilder.build();
    }
}
