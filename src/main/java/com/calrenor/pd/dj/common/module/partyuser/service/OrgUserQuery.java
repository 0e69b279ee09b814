package com.calrenor.pd.dj.common.module.partyuser.service;

import com.calrenor.kduck.service.ValueMap;

/**
 * 组织用户查询条件
 */
public class OrgUserQuery extends ValueMap {

    /**
     * 用户ID
     */
    public static final String USER_ID = "userId";

    /**
     * 用户类型（1：所在组织）
     */
    public static final String USER_TYPE = "userType";

    /**
     * 设置 用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        super.setValue(USER_ID, userId);
    }

    /**
     * 设置 用户类型
     *
     * @param userType 用户类型
     */
    public void setUserType(Integer userType) {
        super.setValue(USER_TYPE, userType);
    }
}
