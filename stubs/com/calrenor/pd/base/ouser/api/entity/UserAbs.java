/*
 * Plain stand-in for the sign-in service's user (pd.base.ouser): only the id and name of the
 * signed-in user, which the report workflow records. Sign-in itself is not rebuilt here.
 */
package com.calrenor.pd.base.ouser.api.entity;

public class UserAbs {

    private final String userId;
    private final String name;

    public UserAbs(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
