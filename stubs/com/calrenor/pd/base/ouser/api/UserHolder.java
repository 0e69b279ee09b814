/*
 * Plain stand-in for the sign-in service's UserHolder (pd.base.ouser), which gives the current
 * user. Sign-in is not rebuilt here: the current user is the one set on the calling thread, else
 * the one the HTTP request names in its headers X-User-Id and X-User-Name (URL-encoded UTF-8),
 * else null.
 */
package com.calrenor.pd.base.ouser.api;

import com.calrenor.pd.base.ouser.api.entity.UserAbs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public final class UserHolder {

    private static final ThreadLocal<UserAbs> CURRENT_USER = new ThreadLocal<>();

    private UserHolder() {
    }

    /**
     * Sets the current user of the calling thread; null clears it.
     */
    public static void set(UserAbs user) {
        if (user == null) {
            CURRENT_USER.remove();
        } else {
            CURRENT_USER.set(user);
        }
    }

    public static UserAbs get() {
        UserAbs user = CURRENT_USER.get();
        if (user != null) {
            return user;
        }
        if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes)) {
            return null;
        }
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
        String userId = request.getHeader("X-User-Id");
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        String name = request.getHeader("X-User-Name");
        return new UserAbs(userId, name == null ? null : URLDecoder.decode(name, StandardCharsets.UTF_8));
    }
}
