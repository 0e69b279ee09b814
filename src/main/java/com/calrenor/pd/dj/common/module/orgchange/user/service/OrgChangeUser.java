/*
 * Map-backed bean for one member row under a position of a term; the key constants are the map
 * keys the service code reads and writes, and each getter goes through ValueMap's typed accessors,
 * so an absent key gives null.
 */
package com.calrenor.pd.dj.common.module.orgchange.user.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * 组织换届岗位成员，表 ORG_CHANGE_USER
 */
public class OrgChangeUser extends ValueMap {

    /** 离职 */
    public static final Integer STATE_LEAVE = 1;
    /** 入职 */
    public static final Integer STATE_JOIN = 2;
    /** 无变动 */
    public static final Integer STATE_NO_CHANGE = 3;

    /** 成员id */
    public static final String CHANGE_USER_ID = "changeUserId";
    /** 关联id */
    public static final String LINK_ID = "linkId";
    /** 党员id */
    public static final String USER_ID = "userId";
    /** 党内职务 */
    public static final String PARTY_POSITION = "partyPosition";
    /** 离职日期 */
    public static final String LEAVE_TIME = "leaveTime";
    /** 状态 */
    public static final String STATE = "state";
    /** 党内职务排序号 */
    public static final String ORDER_NUMBER = "orderNumber";

    public OrgChangeUser() {
    }

    public OrgChangeUser(Map<String, Object> map) {
        super(map);
    }

    /** 获取 成员id */
    public String getChangeUserId() {
        return super.getValueAsString(CHANGE_USER_ID);
    }

    /** 获取 关联id */
    public String getLinkId() {
        return super.getValueAsString(LINK_ID);
    }

    /** 获取 党员id */
    public String getUserId() {
        return super.getValueAsString(USER_ID);
    }

    /** 获取 党内职务 */
    public String getPartyPosition() {
        return super.getValueAsString(PARTY_POSITION);
    }

    /** 获取 状态 */
    public Integer getState() {
        // Returns an Integer, so callers compare with STATE_LEAVE.equals, which also treats a
        // missing state as not left.
        return super.getValueAsInteger(STATE);
    }

    /** 设置 党内职务排序号 */
    public void setOrderNumber(Integer orderNumber) {
        // The order number is the only field with a setter here; other fields are set through the
        // map itself.
        super.setValue(ORDER_NUMBER, orderNumber);
    }
}
