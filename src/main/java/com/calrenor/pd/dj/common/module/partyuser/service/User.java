/*
 * Map-backed bean for a user row that exposes only the user id, read from the wrapped map.
 */
package com.calrenor.pd.dj.common.module.partyuser.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * 党员用户 K_USER
 */
public class User extends ValueMap {

    /**
     * 用户ID
     */
    public static final String USER_ID = "userId";

    public User(Map<String, Object> map) {
        super(map);
    }

    /**
     * 获取 用户ID
     */
    public String getUserId() {
        return super.getValueAsString(USER_ID);
    }
}
