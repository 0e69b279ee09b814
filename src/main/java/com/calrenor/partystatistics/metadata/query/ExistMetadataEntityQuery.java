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
 * 获取重复实体
 */
@Component
public class ExistMetadataEntityQuery implements QueryCreator {


    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        BeanEntityDef beanEntityDef = beanDefDepository.getEntityDef("DT_METADATA_ENTITY");
        SelectBuilder selectBuilder = new SelectBuilder(beanEntityDef, paramMap);
        // The or-condition joins the and-conditions, so a row clashes when it has both this table
        // name and this entity code. The parameter key is tableName, not entityTableName.
        selectBuilder.where()
                         .and("ENTITY_TABLE_NAME", ConditionBuilder.ConditionType.EQUALS, "tableName")
                         .or("ENTITY_CODE", ConditionBuilder.ConditionType.EQUALS, "entityCode");
        return selectBuilder.build();
    }
}
