package com.calrenor.pd.dj.common.module.orgchange.link.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * 组织换届岗位，表 ORG_CHANGE_LINK
 */
public class OrgChangeLink extends ValueMap {

    /** 有效 */
    public static final Integer ACTIVE_STATE_ACTIVE = 1;

    /** 关联id */
    public static final String LINK_ID = "linkId";
    /** 组织换届id */
    public static final String ORG_CHANGE_ID = "orgChangeId";
    /** 岗位id */
    public static final String POSITION_ID = "positionId";
    /** 岗位名称 */
    public static final String POSITION_NAME = "positionName";
    /** 党内职务 */
    public static final String PARTY_POSITION = "partyPosition";

    public OrgChangeLink() {
    }

    public OrgChangeLink(Map<String, Object> map) {
        super(map);
    }

    /** 设置 关联id */
    public void setLinkId(String linkId) {
        super.setValue(LINK_ID, linkId);
    }

    /** 获取 关联id */
    public String getLinkId() {
        return super.getValueAsString(LINK_ID);
    }

    /** 设置 组织换届id */
    public void setOrgChangeId(String orgChangeId) {
        super.setValue(ORG_CHANGE_ID, orgChangeId);
    }

    /** 获取 组织换届id */
    public String getOrgChangeId() {
        return super.getValueAsString(ORG_CHANGE_ID);
    }

    /** 设置 岗位id */
    public void setPositionId(String positionId) {
        super.setValue(POSITION_ID, positionId);
    }

    /** 获取 岗位id */
    public String getPositionId() {
        return super.getValueAsString(POSITION_ID);
    }

    /** 设置 岗位名称 */
    public void setPositionName(String positionName) {
        super.setValue(POSITION_NAME, positionName);
    }

    /** 获取 岗位名称 */
    public String getPositionName() {
        return super.getValueAsString(POSITION_NAME);
    }

    /** 设置 党内职务 */
    public void setPartyPosition(String partyPosition) {
        super.setValue(PARTY_POSITION, partyPosition);
    }

    /** 获取 党内职务 */
    public String getPartyPosition() {
        return super.getValueAsString(PARTY_POSITION);
    }
}
