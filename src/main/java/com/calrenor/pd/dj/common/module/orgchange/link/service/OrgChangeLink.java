/*
 * Typed read access to one position row of a term, such as those OrgChangeLinkQuery selects and
 * OrgChangeService.listPosition returns; the keys are camelCase map keys, not the upper-case
 * column names the query uses.
 */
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

    public OrgChangeLink() {
    }

    /**
     * Wraps an existing row map, such as a query result, so the getters can read it.
     */
    public OrgChangeLink(Map<String, Object> map) {
        super(map);
    }

    /** 获取 关联id */
    public String getLinkId() {
        return super.getValueAsString(LINK_ID);
    }

    /** 获取 岗位id */
    public String getPositionId() {
        return super.getValueAsString(POSITION_ID);
    }

    /** 获取 岗位名称 */
    public String getPositionName() {
        return super.getValueAsString(POSITION_NAME);
    }
}
