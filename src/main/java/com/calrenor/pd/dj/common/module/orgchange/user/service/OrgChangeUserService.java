package com.calrenor.pd.dj.common.module.orgchange.user.service;

import java.util.List;

/**
 * 组织换届岗位成员 ORG_CHANGE_USER
 */
public interface OrgChangeUserService {

    String CODE_ORG_CHANGE_USER = "ORG_CHANGE_USER";

    /**
     * 党员在各届各岗位的成员记录，届中离职的不在其中
     *
     * @param userIds 党员id
     * @return 成员记录
     */
    List<OrgChangeUser> listByUserIds(String[] userIds);
}
