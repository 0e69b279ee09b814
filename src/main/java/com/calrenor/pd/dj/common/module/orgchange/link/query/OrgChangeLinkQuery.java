/*
 * Query creator for the kduck DAO layer that selects the ORG_CHANGE_LINK rows of one term, reading
 * the orgChangeId parameter from paramMap.
 */
package com.calrenor.pd.dj.common.module.orgchange.link.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 一届的岗位，按添加先后排列；参数 orgChangeId（必填）
 */
@Component
public class OrgChangeLinkQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(depository.getEntityDef("ORG_CHANGE_LINK"), paramMap);
        // Column names are database names, while orgChangeId is the paramMap key the builder reads
        // the condition value from.
        selectBuilder.where()
                .and("ORG_CHANGE_ID", ConditionBuilder.ConditionType.EQUALS, "orgChangeId", true)
                .orderBy().asc("LINK_ID");
        return selectBuilder.build();
    }
}
