package com.calrenor.pd.dj.common.module.partyorg.service;

import com.calrenor.pd.dj.common.module.partyorg.service.bean.Organization;

/**
 * 党组织 K_ORGANIZATION
 */
public interface OrganizationService {

    String CODE_ORGANIZATION = "K_ORGANIZATION";

    /**
     * 查询组织所属的该类型组织：从该组织起逐级向上，第一个该类型的组织
     *
     * @param orgId   组织id
     * @param orgType 组织类型，1为党委
     * @return 组织，没有时为 null
     */
    Organization getParentDw(String orgId, int orgType);
}
