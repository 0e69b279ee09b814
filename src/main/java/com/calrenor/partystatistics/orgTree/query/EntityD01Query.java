/*
 * Builds the one select over entity_d01 that the org-tree service reuses for every lookup, with
 * the caller choosing which filters apply by the keys it puts in the parameter map.
 */
package com.calrenor.partystatistics.orgTree.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class EntityD01Query implements QueryCreator {
    @Override
    public String queryCode() {
        // Keeps the interface's default query code; nothing here overrides it.
        return QueryCreator.super.queryCode();
    }

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        // Forces d01up1 to "0" in the caller's own map, so every query built here carries that
        // filter whatever was passed in.
        paramMap.put("d01up1", "0");
        SelectBuilder selectBuilder = new SelectBuilder(depository.getEntityDef("entity_d01"), paramMap);
        selectBuilder.where()
                .and("d01id", ConditionBuilder.ConditionType.EQUALS, "d01id")
                .and("d01uid",ConditionBuilder.ConditionType.EQUALS,"d01uid")
                .and("d01up1", ConditionBuilder.ConditionType.EQUALS, "d01up1")
                .or("d01002", ConditionBuilder.ConditionType.CONTAINS, "orgName")
                .or("d01003", ConditionBuilder.ConditionType.CONTAINS, "orgName");
        return selectBuilder.build();
    }
}
