/*
 * Builds the select that lists the items of one category: rows of the item entity whose
 * INDEX_CATEGORY_ID equals the map's "indexCategoryId" entry, which IndexServiceImpl.listItem
 * fills from its categoryId argument. No ordering is set, so rows come back in whatever order the
 * database returns them.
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
public class ItemQuery implements QueryCreator {


    @Override
    public QuerySupport createQuery(Map<String, Object> map, BeanDefDepository beanDefDepository) {
        SelectBuilder selectBuilder = new SelectBuilder(beanDefDepository.getEntityDef(IndexService.CODE_INDEX_ITEM), map);
        selectBuilder.where().and("INDEX_CATEGORY_ID",ConditionBuilder.ConditionType.EQUALS,"indexCategoryId");
        return selectBuilder.build();
    }
}
