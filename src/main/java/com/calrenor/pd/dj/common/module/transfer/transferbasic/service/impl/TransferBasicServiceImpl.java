/*
 * Gathers one transfer into a single ValueMap, the basic row under "basic" and its people under
 * "userInfo", by two separate reads on the same transfer id.
 */
package com.calrenor.pd.dj.common.module.transfer.transferbasic.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.dj.common.module.transfer.transferbasic.service.TransferBasic;
import com.calrenor.pd.dj.common.module.transfer.transferbasic.service.TransferBasicService;

import org.springframework.stereotype.Service;

@Service
public class TransferBasicServiceImpl extends DefaultService implements TransferBasicService {

    @Override
    public ValueMap getTransfer(String transferBasicId) {
        ValueMap transfer = new ValueMap();
        transfer.setValue("basic", getForBean(CODE_TRANSFER_BASIC, transferBasicId, TransferBasic::new));
        // The parameter map holds the id under TRANSFER_BASIC_ID and the condition below reads
        // that same key, so the two must stay in step; the true flag there marks it required.
        SelectBuilder builder = new SelectBuilder(getEntityDef(CODE_TRANSFER_USER_INFO), ParamMap.create(TransferBasic.TRANSFER_BASIC_ID, transferBasicId).toMap());
        builder.where().and("TRANSFER_BASIC_ID", ConditionBuilder.ConditionType.EQUALS, TransferBasic.TRANSFER_BASIC_ID, true);
        transfer.setValue("userInfo", list(builder.build()));
        return transfer;
    }
}
