/*
 * Builds the query that finds the highest ORDER_NUM among the children of one parent, which
 * IndexServiceImpl uses to number a new category one past its siblings.
 */
package com.calrenor.partystatistics.index.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.utils.BeanDefUtils;
import com.calrenor.partystatistics.index.service.IndexService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MaxCategoryOrderNumQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> map, BeanDefDepository beanDefDepository) {
        BeanEntityDef categoryDef = beanDefDepository.getEntityDef(IndexService.CODE_INDEX_CATEGORY);
        SelectBuilder selectBuilder = new SelectBuilder(categoryDef,map);
        // Only the orderNum field is selected and ORDER_NUM is wrapped in MAX, so the result holds
        // the single maximum that getCategoryMaxOrderNum reads back as "orderNum".
        selectBuilder.bindFields("", BeanDefUtils.includeField(categoryDef.getFieldList(),"orderNum"));
        selectBuilder.bindAggregate("ORDER_NUM", SelectBuilder.AggregateType.MAX);
        // The parent comes from the map key "categoryId", not "parentId" as in CategoryQuery,
        // because getCategoryMaxOrderNum passes the parent ID under that name.
        selectBuilder.where().and("PARENT_ID",ConditionBuilder.ConditionType.EQUALS,"categoryId");
        return selectBuilder.build();
    }
}
