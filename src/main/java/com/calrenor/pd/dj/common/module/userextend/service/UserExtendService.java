package com.calrenor.pd.dj.common.module.userextend.service;

import com.calrenor.kduck.remote.annotation.ProxyService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.dj.common.module.orgchange.link.service.OrgChangeLink;

import java.util.List;

/**
 * K_USER_EXTEND
 *
  */
@ProxyService(serviceName="userExtendDjService")
public interface UserExtendService {

    /**
     * Table code for the UserExtend entity. It must match the K_USER_EXTEND definition named on
     * UserExtend.
     */
    String USER_EXTEND_TABLE_CODE = "K_USER_EXTEND";

    /**
     * 新增
     *
     * @param userExtend 实体
     */
    void addUserExtend(UserExtend userExtend);

    /**
     * 修改
     *
     * @param userExtend 实体
     */
    void updateUserExtend(UserExtend userExtend);

    /**
     * 删除
     *
     * @param userExtendId  实体ID
     */
    void deleteUserExtend(String[] userExtendId);

    /**
     * 获得
     *
     * @param userExtendId 实体ID
     * @return UserExtend
     */
    UserExtend getUserExtend(String userExtendId);

    /**
     * 列出
     *
     * @param userExtend  实体
     * @return 实体集合
     */
    List<UserExtend> listUserExtend(UserExtend userExtend);

    /**
     * Returns the user's records as OrgChangeLink objects.
     */
    List<OrgChangeLink> getPartyPositionByUserId(String userId);

    /**
     * Returns the same user's positions as a single String.
     */
    String getPartyPositions(String userId);

    /**
     * 获取党内职务
     * @param userId
     * @return
     */
    ValueMap getPartyPositionMaps(String userId);


    /**
     * 获取党员归档状态
     * @param userId
     * @return
     */
    String checkoutPartyArchiveState(String userId);

    /**
     * 更新用户账号信息
     * @param updateUserAccountList 用户账户更新对象
     * @return ValueMap
     */
    ValueMap updateUserAccount(List<ValueMap> updateUserAccountList);
}
