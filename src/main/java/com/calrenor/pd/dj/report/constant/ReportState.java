/*
 * Two lowercase constants for whether a scope has reported yet.
 */
package com.calrenor.pd.dj.report.constant;

/**
 * 申报范围的上报状态：草稿、已上报
 */
public enum ReportState {
    draft, yes
}
