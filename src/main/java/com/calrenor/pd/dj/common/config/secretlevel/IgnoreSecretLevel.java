/*
 * Pair of static markers that callers put around queries; the private constructor prevents
 * instances.
 */
package com.calrenor.pd.dj.common.config.secretlevel;

/**
 * 密级过滤的忽略标记：ignoreStart 与 ignoreEnd 之间，当前线程的查询不按密级过滤。
 */
public final class IgnoreSecretLevel {

    private IgnoreSecretLevel() {
    }

    // 本程序没有按密级过滤的查询，故两处标记什么也不做
    public static void ignoreStart() {
    }

    public static void ignoreEnd() {
    }
}
