/*
 * Service contract for organisation term management across four tables: terms, their positions,
 * position members and memorabilia logs. Adding, delaying and mid-term changes each write a log
 * entry, whose need for review follows processState: an organisation editing its own terms needs
 * approval, while a superior editing them does not. delete removes a term together with all its
 * dependent rows.
 */
package com.calrenor.pd.dj.common.module.orgchange.orgchange.service;

import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.pd.dj.common.module.orgchange.link.service.OrgChangeLink;

import java.util.List;

/**
 * 组织换届：届次 ORG_CHANGE、岗位 ORG_CHANGE_LINK、成员 ORG_CHANGE_USER、大事记 ORG_CHANGE_LOG
 */
public interface OrgChangeService {

    /**
     * Entity codes for the generic DAO service; ORG_CHANGE_LINK is the same code that
     * OrgChangeLinkQuery looks up.
     */
    String CODE_ORG_CHANGE = "ORG_CHANGE";
    String CODE_ORG_CHANGE_LINK = "ORG_CHANGE_LINK";
    String CODE_POSITION_USER = "k_position_user";
    String CODE_ORGANIZATION = "K_ORGANIZATION";

    /**
     * 是否需要审批：组织维护自己的换届信息时需要，上级组织代为维护时不需要
     */
    Boolean processState(String currentOrgId, String orgId);

    /**
     * 组织是否有走过审批的大事记
     */
    boolean processStatePink(String orgId);

    /**
     * 组织的各届，最新一届在前：orgchange、linkList（岗位及其成员 userList）、userList、logList（最新在前）
     */
    ValueMapList listOrgChangeByOrgId(String orgId);

    /**
     * 党员任职过的各届，带组织名称、岗位名称和任职日期 startDate
     */
    ValueMapList listOrgChangeByUserId(String userId);

    /**
     * 组织当届的岗位
     */
    List<OrgChangeLink> listPosition(String orgId);

    /**
     * 新增一届（orgchange、linkList、currentOrgId、saveState），记委员会产生大事记
     */
    void addOrgChange(ValueMap valueMap);

    /**
     * 修改一届及其委员会产生大事记（logId 为空时取该届的委员会产生大事记）
     */
    void updateOrgChange(ValueMap valueMap);

    /**
     * 延期：延期届满日期推后 delayMonth 个月，记延期大事记；logId 有值时修改该大事记
     */
    void delayDate(ValueMap valueMap);

    /**
     * 届中变动：保存离职、入职和变动的成员，记届中变动大事记；logId 有值时修改该大事记
     */
    void addChange(ValueMap valueMap);

    /**
     * 删除一届及其岗位、成员和大事记
     */
    void delete(String orgChangeId);

    /**
     * 授权：以这些成员替换组织原有的岗位人员
     */
    void refreshRoleUser(String[] changeUserIds, String orgChangeId);

    /**
     * 换届提醒：当届届满（或延期届满）日期在提前月数之内或已过期的组织，每个组织一条提醒
     */
    void message();
}
