/*
 * Finds member rows whose user is among the given ids, across every term and position, then drops
 * those in the leave state in memory after the query.
 */
package com.calrenor.pd.dj.common.module.orgchange.user.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.pd.dj.common.module.orgchange.user.service.OrgChangeUser;
import com.calrenor.pd.dj.common.module.orgchange.user.service.OrgChangeUserService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class OrgChangeUserServiceImpl extends DefaultService implements OrgChangeUserService {

    /**
     * Rows with no state pass the filter; only an explicit leave state is removed.
     */
    @Override
    public List<OrgChangeUser> listByUserIds(String[] userIds) {
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(CODE_ORG_CHANGE_USER), ParamMap.create("userIds", userIds).toMap());
        selectBuilder.where().and("USER_ID", ConditionBuilder.ConditionType.IN, "userIds", true);
        //届中离职的成员不再任职
        return super.listForBean(selectBuilder.build(), OrgChangeUser::new).stream()
                .filter(user -> !OrgChangeUser.STATE_LEAVE.equals(user.getState())).collect(Collectors.toList());
    }
}
