/*
 * Query creator that selects the memorabilia rows of one term from ORG_CHANGE_LOG, optionally
 * narrowed by review state and active state.
 */
package com.calrenor.pd.dj.common.module.orgchange.log.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 一届的大事记，按创建先后排列；参数 orgChangeId（必填）、processStates、activeState
 */
@Component
public class OrgChangeLogQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        SelectBuilder selectBuilder = new SelectBuilder(depository.getEntityDef("ORG_CHANGE_LOG"), paramMap);
        // Only orgChangeId is flagged required; processStates feeds an IN list, for example [2, 3]
        // for committed and passed logs, and LOG_ID breaks ties between logs with the same
        // CREATE_TIME.
        selectBuilder.where()
                .and("ORG_CHANGE_ID", ConditionBuilder.ConditionType.EQUALS, "orgChangeId", true)
                .and("PROCESS_STATE", ConditionBuilder.ConditionType.IN, "processStates")
                .and("ACTIVE_STATE", ConditionBuilder.ConditionType.EQUALS, "activeState")
                .orderBy().asc("CREATE_TIME").asc("LOG_ID");
        return selectBuilder.build();
    }
}
