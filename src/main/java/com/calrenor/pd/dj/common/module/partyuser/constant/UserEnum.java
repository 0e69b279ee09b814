/*
 * User constants, each with an Integer code; SEX_MAN carries 1.
 */
package com.calrenor.pd.dj.common.module.partyuser.constant;

/**
 * 党员用户常量
 */
public enum UserEnum {
    /**性别：男*/
    SEX_MAN(1);

    private final Integer value;

    UserEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
