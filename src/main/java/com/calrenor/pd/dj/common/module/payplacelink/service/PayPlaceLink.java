package com.calrenor.pd.dj.common.module.payplacelink.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * pay_place_link
 * 支部绑定配置表
 */
public class PayPlaceLink extends ValueMap {

    
    /**
     * 支部主键ID
     */
    public static final String PAY_PLACE_ID = "payPlaceId";

    /**
     * 党组织ID
     */
    public static final String ORG_ID = "orgId";
    
    /**
     * 关联机构ID 
     */
    public static final String HR_ORG_ID = "hrOrgId";

    /**
     * 绑定人员类别主键ID
     */
    public static final String B_PAY_PLACE = "bPayPlace";

    /**
     * 关联人力机构描述
     */
    public static final String B_PAY_PLC_DESCR = "bPayPlcDescr";

    /**
     * Starts with no values, so every getter returns whatever getValueAsString gives for an absent
     * key.
     */
    public PayPlaceLink() {
    }

    /**
     * Wraps an existing map, such as a result row. Getters see only values stored under the key
     * constants above, so the map's keys must be spelled exactly the same.
     */
    public PayPlaceLink(Map<String, Object> map) {
        super(map);
    }

    /**
     * 设置 支部主键ID
     *
     * @param payPlaceId 支部主键ID
     */
    public void setPayPlaceId(String payPlaceId) {
        // Values are stored under the camel-case key, not a column name.
        super.setValue(PAY_PLACE_ID, payPlaceId);
    }

    /**
     * 获取 支部主键ID
     */
    public String getPayPlaceId() {
        return super.getValueAsString(PAY_PLACE_ID);
    }


    /**
     * 设置 党组织ID
     *
     * @param orgId 党组织ID
     */
    public void setOrgId(String orgId) {
        super.setValue(ORG_ID, orgId);
    }

    /**
     * 获取 党组织ID
     */
    public String getOrgId() {
        return super.getValueAsString(ORG_ID);
    }


    /**
     * 设置 关联机构ID
     *
     * @param hrOrgId 关联机构ID
     */
    public void setHrOrgId(String hrOrgId) {
        super.setValue(HR_ORG_ID, hrOrgId);
    }

    /**
     * 获取 关联机构ID
     */
    public String getHrOrgId() {
        return super.getValueAsString(HR_ORG_ID);
    }

    /**
     * 设置 绑定人员类别主键ID
     *
     * @param bPayPlace 绑定人员类别主键ID
     */
    public void setBPayPlace(String bPayPlace) {
        // The key is "bPayPlace". The description's key "bPayPlcDescr" is spelled differently, so
        // the two must not be confused.
        super.setValue(B_PAY_PLACE, bPayPlace);
    }

    /**
     * 获取 绑定人员类别主键ID
     */
    public String getBPayPlace() {
        return super.getValueAsString(B_PAY_PLACE);
    }


    /**
     * 设置 关联人力机构描述
     *
     * @param bPayPlcDescr 关联人力机构描述
     */
    public void setBPayPlcDescr(String bPayPlcDescr) {
        super.setValue(B_PAY_PLC_DESCR, bPayPlcDescr);
    }

    /**
     * 获取 关联人力机构描述
     */
    public String getBPayPlcDescr() {
        return super.getValueAsString(B_PAY_PLC_DESCR);
    }

}
