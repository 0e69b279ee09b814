package com.calrenor.pd.dj.common.module.orgchange.log.service;

/**
 * 组织换届大事记 ORG_CHANGE_LOG
 */
public interface OrgChangeLogService {

    String CODE_ORG_CHANGE_LOG = "ORG_CHANGE_LOG";

    /**
     * 设置大事记的审核状态
     *
     * @param logId        大事记id
     * @param processState 审核状态【-1 无需审核，1保存，2已提交，3通过，4不通过】
     */
    void updateLogProcessState(String logId, Integer processState);
}
