package com.calrenor.pd.dj.common.module.orgchange.log.service;

/**
 * 大事记内容（OrgChangeLog.logContent 的 JSON）及其类型
 */
public class OCLog {

    /** 委员会产生 */
    public static final Integer TYPE_CREATE = 1;
    /** 延期变动 */
    public static final Integer TYPE_DELAY = 2;
    /** 届中变动 */
    public static final Integer TYPE_CHANGE = 3;
}
