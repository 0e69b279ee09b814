/*
 * Wraps a PMD_USER row map and reads its state and member type through ValueMap's integer
 * conversion; STATE_PROCESS and STATE_END are the two state codes it names, and the string
 * constants are the map keys.
 */
package com.calrenor.pd.dj.common.module.pmd.user.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * 党费人员 PMD_USER
 */
public class PmdUser extends ValueMap {

    /**
     * 状态：进行中
     */
    public static final Integer STATE_PROCESS = 1;

    /**
     * 状态：已结束
     */
    public static final Integer STATE_END = 2;

    /**
     * 状态
     */
    public static final String STATE = "state";

    /**
     * 党费人员类型
     */
    public static final String PMD_USER_TYPE = "pmdUserType";

    public PmdUser(Map<String, Object> map) {
        super(map);
    }

    /**
     * 获取 状态
     */
    public Integer getState() {
        return super.getValueAsInteger(STATE);
    }

    /**
     * 获取 党费人员类型
     */
    public Integer getPmdUserType() {
        return super.getValueAsInteger(PMD_USER_TYPE);
    }
}
