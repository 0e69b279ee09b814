/*
 * Two lowercase constants for a review's outcome.
 */
package com.calrenor.pd.dj.report.constant;

/**
 * 审核日志结果：同意、拒绝
 */
public enum LogResult {
    agree, refuse
}
