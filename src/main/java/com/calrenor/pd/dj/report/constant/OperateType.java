/*
 * Four lowercase constants naming the actions taken on a report scope.
 */
package com.calrenor.pd.dj.report.constant;

/**
 * 申报范围的操作：上报、同意、拒绝、确认
 */
public enum OperateType {
    report, agree, refuse, confirm
}
