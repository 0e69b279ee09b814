/*
 * Map-backed bean for an organization row; getParentId and getOrgType feed the upward walk in
 * OrganizationServiceImpl.getParentDw.
 */
package com.calrenor.pd.dj.common.module.partyorg.service.bean;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * 党组织 K_ORGANIZATION
 */
public class Organization extends ValueMap {

    /**组织id*/
    public static final String ORG_ID = "orgId";
    /**上级组织id*/
    public static final String PARENT_ID = "parentId";
    /**组织名称*/
    public static final String ORG_NAME = "orgName";
    /**组织类型，1为党委*/
    public static final String ORG_TYPE = "orgType";
    /**通讯地址*/
    public static final String PARTY_ORG_LOCATION = "partyOrgLocation";
    /**联系电话*/
    public static final String CONTACT_PHONE = "contactPhone";

    public Organization() {
    }

    public Organization(Map<String, Object> map) {
        super(map);
    }

    public String getOrgId() {
        return super.getValueAsString(ORG_ID);
    }

    public String getParentId() {
        return super.getValueAsString(PARENT_ID);
    }

    public String getOrgName() {
        return super.getValueAsString(ORG_NAME);
    }

    /**
     * Null when the row has no type, which never equals the Integer a caller asks for, so such a
     * level is passed over.
     */
    public Integer getOrgType() {
        return super.getValueAsInteger(ORG_TYPE);
    }

    public String getPartyOrgLocation() {
        return super.getValueAsString(PARTY_ORG_LOCATION);
    }

    public String getContactPhone() {
        return super.getValueAsString(CONTACT_PHONE);
    }
}
