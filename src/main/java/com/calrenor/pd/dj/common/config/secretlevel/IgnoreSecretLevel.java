package com.calrenor.pd.dj.common.config.secretlevel;

/**
 * 密级过滤的忽略标记：ignoreStart 与 ignoreEnd 之间，当前线程的查询不按密级过滤。
 */
public final class IgnoreSecretLevel {

    private static final ThreadLocal<Boolean> IGNORE = new ThreadLocal<>();

    private IgnoreSecretLevel() {
    }

    public static void ignoreStart() {
        IGNORE.set(Boolean.TRUE);
    }

    public static void ignoreEnd() {
        IGNORE.remove();
    }
}
