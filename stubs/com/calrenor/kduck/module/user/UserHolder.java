/*
 * Plain stand-in for the kduck sign-in module's UserHolder, which gives the current user's id.
 * Sign-in is not rebuilt here: it is the user of the sign-in stand-in
 * com.calrenor.pd.base.ouser.api.UserHolder (set on the calling thread, else the HTTP request's
 * header X-User-Id), else null.
 */
package com.calrenor.kduck.module.user;

import com.calrenor.pd.base.ouser.api.entity.UserAbs;

public final class UserHolder {

    private UserHolder() {
    }

    public static String getUserId() {
        UserAbs user = com.calrenor.pd.base.ouser.api.UserHolder.get();
        return user == null ? null : user.getUserId();
    }
}
