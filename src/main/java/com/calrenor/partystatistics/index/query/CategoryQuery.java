/*
 * Builds the select that lists the categories under one parent. It matches rows of the category
 * entity whose PARENT_ID equals the map's "parentId" entry, which IndexServiceImpl.listCategory
 * fills. Results are ordered by ORDER_NUM ascending, so siblings come back in the order numbers
 * assigned on insert.
 */
package com.calrenor.partystatistics.index.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.partystatistics.index.service.IndexService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CategoryQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> map, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(beanDefDepository.getEntityDef(IndexService.CODE_INDEX_CATEGORY), map);
        selectBuilder.where().and("PARENT_ID",ConditionBuilder.ConditionType.EQUALS,"parentId").orderBy().asc("ORDER_NUM");
        return selectBuilder.build();
    }
}
