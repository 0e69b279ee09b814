/*
 * Turns request parameters into a select on the PMD_USER entity: the userId parameter must match
 * USER_ID exactly and is flagged required, and a states list, when supplied, limits STATE by IN.
 */
package com.calrenor.pd.dj.common.module.pmd.user.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 党费人员查询：userId 用户（必填），states 状态
 */
@Component
public class PmdUserQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(depository.getEntityDef("PMD_USER"), paramMap);
        selectBuilder.where().and("USER_ID", ConditionBuilder.ConditionType.EQUALS, "userId", true)
                .and("STATE", ConditionBuilder.ConditionType.IN, "states");
        // Only the query is built and returned; no rows are read here.
        return selectBuilder.build();
    }
}
