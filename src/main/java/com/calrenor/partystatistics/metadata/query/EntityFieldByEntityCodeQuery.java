/*
 * Builds a joined select that, for a given entity code and table column name, returns the entity's
 * name and table together with that field's name, type, column and isKey flag.
 */
package com.calrenor.partystatistics.metadata.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.utils.BeanDefUtils;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 根据实体code和字段表字段名获取实体字段信息
 */
@Component
public class EntityFieldByEntityCodeQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        BeanEntityDef entityDef = beanDefDepository.getEntityDef("DT_METADATA_ENTITY");
        BeanEntityDef fieldDef = beanDefDepository.getEntityDef("DT_METADATA_ENTITY_FIELD");
        SelectBuilder selectBuilder = new SelectBuilder(paramMap);
        // Only the listed attributes are bound, under alias e for the entity and f for the field,
        // so other columns of either table are not selected.
        selectBuilder
                .bindFields("e", BeanDefUtils.includeField(entityDef.getFieldList(), new String[]{"entityName", "entityTableName"}));
        selectBuilder
                .bindFields("f", BeanDefUtils.includeField(fieldDef.getFieldList(), new String[]{"fieldName", "fieldType", "fieldTableName", "isKey"}));
        // The inner join on entityId drops entities that have no fields. Both conditions are
        // anded: entityCode X with fieldTableName Y yields only field Y of entity X, and no row if
        // either part fails to match.
        selectBuilder
                .from("e", entityDef).innerJoinOn("f", fieldDef, "entityId")
                .where()
                .and("ENTITY_CODE", ConditionBuilder.ConditionType.EQUALS, "entityCode", true)
                .and("FIELD_TABLE_NAME", ConditionBuilder.ConditionType.EQUALS, "fieldTableName", true);
        return selectBuilder.build();
    }
}
