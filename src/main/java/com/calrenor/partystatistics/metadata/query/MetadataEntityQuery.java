/*
 * Builds a select over the whole DT_METADATA_ENTITY table with no condition of its own, so it
 * lists every entity row.
 */
package com.calrenor.partystatistics.metadata.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 实体列表查询
 */
@Component
public class MetadataEntityQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        BeanEntityDef beanEntityDef = beanDefDepository.getEntityDef("DT_METADATA_ENTITY");
        // paramMap is handed to the builder, but no where clause is added here, unlike the field
        // and relation queries.
        SelectBuilder selectBuilder = new SelectBuilder(beanEntityDef,paramMap);

        return selectBuilder.build();
    }
}
