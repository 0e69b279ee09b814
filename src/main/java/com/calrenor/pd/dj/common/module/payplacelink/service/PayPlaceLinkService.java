package com.calrenor.pd.dj.common.module.payplacelink.service;

import java.util.List;

/**
 * 支部绑定配置表
 *
 */
public interface PayPlaceLinkService {

    /**
     * 表编码
     */
    String TABLE_CODE = "PAY_PLACE_LINK";

    /**
     * 新增关系
     *
     * @param orgId    组织ID
     * @param hrOrgId  机构ID
     * @param fullName 机构名称
     */
    void addLink(String orgId, String hrOrgId, String fullName, String filter);

    /**
     * 删除关系
     *
     * @param orgId 组织ID
     */
    void deleteLinkByOrgId(String[] orgId);

    /**
     * 删除关系
     *
     * @param orgId   组织ID
     * @param hrOrgId 机构ID
     */
    void deleteLink(String orgId, String[] hrOrgId);

    /**
     * 删除关系
     *
     * @param orgId
     * @param hrOrgId
     * @param bPayPlc
     */
    void deleteLink(String orgId, String hrOrgId, String[] bPayPlc);

    /**
     * 批量新增关系
     *
     * @param list 新增对象
     */
    void batchAddLink(List<PayPlaceLink> list);

    /**
     * 通过组织ID获取关联的机构
     *
     * @param orgId 组织ID
     * @return 机构对象
     */
    List<PayPlaceLink> listPayPlaceByOrgIds(String[] orgId);
    
    /**
     * 判断是否存在关联的机构
     *
     * @param orgId 组织ID
     * @return 是否存在
     */
    boolean existPayPlaceByOrgIds(String orgId,String hrOrgId,String parentHrOrgId);



    /**
     * 通过组织ID获取关联的机构
     *
     * @param orgId 组织ID
     * @return 机构对象
     */
    List<PayPlaceLink> listPayPlace(String hrOrgId, String[] orgId);


    /**
     * 通过机构ID，获取关联的组织ID
     */ 
    String getPartyOrgId(String hrOrgId, String bPayPlc);

    /**
     * 批量更新所属支部
     *
     * @param orgId
     * @param bPayPlc
     */
    void batchUpdateByOrgIds(String[] orgId, String bPayPlc);
}
