/*
 * Lists user rows whose id is among the condition's userIds, ordered by USER_ID.
 */
package com.calrenor.pd.dj.common.module.partyuser.service.impl;

import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.pd.dj.common.module.partyuser.service.UserService;

import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl extends DefaultService implements UserService {

    @Override
    public ValueMapList listUser(ValueMap condition, Page page) {
        // Only the userIds key of the condition map is referenced by this query; other keys add no
        // condition.
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(CODE_USER), condition);
        selectBuilder.where().and("USER_ID", ConditionBuilder.ConditionType.IN, "userIds")
                .orderBy().asc("USER_ID");
        return super.list(selectBuilder.build(), page);
    }
}
