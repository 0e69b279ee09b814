package com.calrenor.pd.dj.common.module.transfer.transferbasic.service;

import com.calrenor.kduck.service.ValueMap;

/**
 * 组织关系转接 TRANSFER_BASIC，转接人员 TRANSFER_USER_INFO
 */
public interface TransferBasicService {

    String CODE_TRANSFER_BASIC = "TRANSFER_BASIC";

    String CODE_TRANSFER_USER_INFO = "TRANSFER_USER_INFO";

    /**
     * 查询转接
     *
     * @param transferBasicId 转接id
     * @return basic：转接基本信息 TransferBasic，没有时为 null；userInfo：转接人员列表 ValueMapList
     */
    ValueMap getTransfer(String transferBasicId);
}
