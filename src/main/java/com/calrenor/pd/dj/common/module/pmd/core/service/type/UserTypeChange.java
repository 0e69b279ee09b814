/*
 * Holds a fixed lookup from party-fee member type codes 1 to 4 to their display names, filled once
 * by the static block when the class loads.
 */
package com.calrenor.pd.dj.common.module.pmd.core.service.type;

import java.util.HashMap;
import java.util.Map;

/**
 * 党费人员类型与其名称的对应
 */
public final class UserTypeChange {

    /**
     * 党费人员类型 -> 名称
     */
    public static final Map<Integer, String> userTypeMap = new HashMap<>();

    static {
        userTypeMap.put(1, "在职党员");
        userTypeMap.put(2, "离退休党员");
        userTypeMap.put(3, "流动党员");
        userTypeMap.put(4, "出国（境）党员");
    }

    private UserTypeChange() {
    }
}
