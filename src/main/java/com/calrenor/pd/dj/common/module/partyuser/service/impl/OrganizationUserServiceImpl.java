/*
 * Lists a user's organization memberships in one query: org-user rows joined to organizations for
 * name and short name and to users for the user name, filtered, ordered and optionally paged.
 */
package com.calrenor.pd.dj.common.module.partyuser.service.impl;

import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.kduck.utils.BeanDefUtils;
import com.calrenor.pd.dj.common.module.partyuser.service.OrgUserQuery;
import com.calrenor.pd.dj.common.module.partyuser.service.OrganizationUserService;

import org.springframework.stereotype.Service;

@Service
public class OrganizationUserServiceImpl extends DefaultService implements OrganizationUserService {

    @Override
    public ValueMapList listOrganizationUser(OrgUserQuery query, Page page) {
        BeanEntityDef orgUserDef = super.getEntityDef(CODE_ORGANIZATION_USER);
        BeanEntityDef orgDef = super.getEntityDef("K_ORGANIZATION");
        BeanEntityDef userDef = super.getEntityDef("K_USER");
        // The query bean is the parameter map, so its userId and userType keys feed the two where
        // conditions.
        SelectBuilder selectBuilder = new SelectBuilder(query);
        selectBuilder.bindFields("t", orgUserDef.getFieldList());
        selectBuilder.bindFields("o", BeanDefUtils.includeField(orgDef.getFieldList(), "orgName", "shortName"));
        selectBuilder.bindFields("u", BeanDefUtils.includeField(userDef.getFieldList(), "userName"));
        // The inner join drops memberships whose organization row is missing; the left join keeps
        // memberships without a user row, leaving userName null.
        selectBuilder.from("t", orgUserDef).innerJoinOn("o", orgDef, "orgId").leftJoinOn("u", userDef, "userId", orgUserDef);
        // Sorting by the organization's ORDER_NUM makes results follow organization order rather
        // than membership order.
        selectBuilder.where().and("t.USER_ID", ConditionBuilder.ConditionType.EQUALS, "userId", true)
                .and("t.USER_TYPE", ConditionBuilder.ConditionType.EQUALS, "userType")
                .orderBy().asc("o.ORDER_NUM");
        return super.list(selectBuilder.build(), page);
    }
}
