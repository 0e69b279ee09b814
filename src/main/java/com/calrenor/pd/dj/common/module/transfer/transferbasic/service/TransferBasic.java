/*
 * Wraps a TRANSFER_BASIC row map, giving key constants and string getters for the outgoing
 * organization, the target organization and the target committee heading. TRANSFER_BASIC_ID also
 * serves as the parameter name under which TransferBasicServiceImpl passes the id when it lists
 * the transfer's people.
 */
package com.calrenor.pd.dj.common.module.transfer.transferbasic.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * 组织关系转接基本信息 TRANSFER_BASIC
 */
public class TransferBasic extends ValueMap {

    /**转接id*/
    public static final String TRANSFER_BASIC_ID = "transferBasicId";
    /**转出组织id*/
    public static final String OUTPUT_ORG_ID = "outputOrgId";
    /**转出组织名称*/
    public static final String OUTPUT_ORG_NAME = "outputOrgName";
    /**转入组织id*/
    public static final String TARGET_ORG_ID = "targetOrgId";
    /**转入组织名称*/
    public static final String TARGET_ORG_NAME = "targetOrgName";
    /**转入党委（介绍信抬头）*/
    public static final String TARGET_DW = "targetDw";

    public TransferBasic() {
    }

    /**
     * TransferBasicServiceImpl builds instances through this constructor as TransferBasic::new.
     */
    public TransferBasic(Map<String, Object> map) {
        super(map);
    }

    public String getOutputOrgId() {
        return super.getValueAsString(OUTPUT_ORG_ID);
    }

    public String getOutputOrgName() {
        return super.getValueAsString(OUTPUT_ORG_NAME);
    }

    public String getTargetOrgId() {
        return super.getValueAsString(TARGET_ORG_ID);
    }

    public String getTargetOrgName() {
        return super.getValueAsString(TARGET_ORG_NAME);
    }

    public String getTargetDw() {
        return super.getValueAsString(TARGET_DW);
    }
}
