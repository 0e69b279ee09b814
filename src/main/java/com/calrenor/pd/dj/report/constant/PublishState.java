/*
 * Four lowercase constants for a publish row's lifecycle, from draft to finish.
 */
package com.calrenor.pd.dj.report.constant;

/**
 * 申报发布状态：草稿、发布中、已截止、已完成
 */
public enum PublishState {
    draft, ing, end, finish
}
