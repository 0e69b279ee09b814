/*
 * Builds a select over metadata fields left-joined to their owning entity on entityId, filtered by
 * entity code and by field table name taken from paramMap. It is a Spring component used through
 * the QueryCreator contract. CommonResolver obtains it through getQuery and supplies only
 * fieldTableName.
 */
package com.calrenor.partystatistics.expression.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
@Deprecated
public class MetadataQuery implements QueryCreator {

    public QuerySupport createQuery(Map<String,Object> paramMap, BeanDefDepository depository) {
        SelectBuilder builder = new SelectBuilder(paramMap);

        BeanEntityDef entityBean = depository.getEntityDef("DT_METADATA_ENTITY");
        BeanEntityDef entityFieldBean = depository.getEntityDef("DT_METADATA_ENTITY_FIELD");

        // entityId is bound from the entity side only and excluded from the field side, so the
        // joined row carries it once.
        builder.bindFields("entity", BeanDefUtils.includeField(entityBean.getFieldList(), "entityId"))
                .bindFields("field", BeanDefUtils.excludeField(entityFieldBean.getFieldList(), "entityId"));

        builder.from("field", entityFieldBean)
                .leftJoinOn("entity", entityBean, "entityId")
                .where()
                .and("entity.ENTITY_CODE", ConditionBuilder.ConditionType.EQUALS, "entityCode")
                .and("field.FIELD_TABLE_NAME", ConditionBuilder.ConditionType.EQUALS, "fieldTableName",true);

        return builder.build();
    }

}
