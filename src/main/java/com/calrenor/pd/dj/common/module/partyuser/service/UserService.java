package com.calrenor.pd.dj.common.module.partyuser.service;

import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.service.ValueMapList;

/**
 * 党员用户 K_USER
 */
public interface UserService {

    String CODE_USER = "K_USER";

    /**
     * 查询用户
     *
     * @param condition 条件：userIds 用户id
     * @param page      分页，为 null 时不分页
     * @return 用户列表
     */
    ValueMapList listUser(ValueMap condition, Page page);
}
