package com.calrenor.pd.dj.common.module.partyuser.service;

import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMapList;

/**
 * 组织用户 K_ORGANIZATION_USER
 */
public interface OrganizationUserService {

    String CODE_ORGANIZATION_USER = "K_ORGANIZATION_USER";

    /**
     * 查询用户所在的组织
     *
     * @param query 条件：userId 用户id（必填），userType 用户类型
     * @param page  分页，为 null 时不分页
     * @return 组织用户列表，含组织的 orgName、shortName 与用户的 userName
     */
    ValueMapList listOrganizationUser(OrgUserQuery query, Page page);
}
