/*
 * Maintains rows linking a party organization to an HR organization and a pay-place code: inserts,
 * deletes at three levels of detail, lookups in both directions and a bulk rewrite of the pay
 * place. The two narrower deletes select the matching rows first and then delete them by primary
 * key through deleteLinks, so each costs a query plus a delete.
 */
package com.calrenor.pd.dj.common.module.payplacelink.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.dao.sqlbuilder.UpdateBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.dj.common.module.payplacelink.service.PayPlaceLink;
import com.calrenor.pd.dj.common.module.payplacelink.service.PayPlaceLinkService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 支部绑定配置：党组织与人力机构（及其人员类别）的关系，存于 PAY_PLACE_LINK。
 */
@Service
public class PayPlaceLinkServiceImpl extends DefaultService implements PayPlaceLinkService {

    /**
     * fullName is stored as the pay-place description and filter as the pay-place code; no id is
     * set before add.
     */
    @Override
    public void addLink(String orgId, String hrOrgId, String fullName, String filter) {
        PayPlaceLink payPlaceLink = new PayPlaceLink();
        payPlaceLink.setOrgId(orgId);
        payPlaceLink.setHrOrgId(hrOrgId);
        payPlaceLink.setBPayPlcDescr(fullName);
        payPlaceLink.setBPayPlace(filter);
        super.add(TABLE_CODE, payPlaceLink);
    }

    /**
     * Removes every link of each given organization, whatever its HR organization.
     */
    @Override
    public void deleteLinkByOrgId(String[] orgId) {
        super.delete(TABLE_CODE, PayPlaceLink.ORG_ID, orgId);
    }

    /**
     * Removes the links of one organization to any of the listed HR organizations.
     */
    @Override
    public void deleteLink(String orgId, String[] hrOrgId) {
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), ParamMap.create("orgId", orgId).set("hrOrgIds", hrOrgId).toMap());
        selectBuilder.where().and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId", true)
                .and("HR_ORG_ID", ConditionBuilder.ConditionType.IN, "hrOrgIds", true);
        deleteLinks(selectBuilder);
    }

    /**
     * Narrows to one organization and one HR organization, then to the listed pay-place codes.
     */
    @Override
    public void deleteLink(String orgId, String hrOrgId, String[] bPayPlc) {
        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("hrOrgId", hrOrgId).set("bPayPlaces", bPayPlc).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), paramMap);
        selectBuilder.where().and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId", true)
                .and("HR_ORG_ID", ConditionBuilder.ConditionType.EQUALS, "hrOrgId", true)
                .and("B_PAY_PLACE", ConditionBuilder.ConditionType.IN, "bPayPlaces", true);
        deleteLinks(selectBuilder);
    }

    /**
     * 删除查询选中的关系
     */
    private void deleteLinks(SelectBuilder selectBuilder) {
        // Collects PAY_PLACE_ID from each selected row; with no match an empty array goes to
        // delete.
        String[] ids = super.list(selectBuilder.build()).stream().map(p -> p.getValueAsString(PayPlaceLink.PAY_PLACE_ID)).toArray(String[]::new);
        super.delete(TABLE_CODE, ids);
    }

    @Override
    public void batchAddLink(List<PayPlaceLink> list) {
        // Inserts the given beans as they are, in one batch call.
        super.batchAdd(TABLE_CODE, list);
    }

    @Override
    public List<PayPlaceLink> listPayPlaceByOrgIds(String[] orgId) {
        // Delegates with a null HR organization id; in listPayPlace the HR condition is the one
        // built without the trailing true flag, unlike the organization condition.
        return listPayPlace(null, orgId);
    }

    @Override
    public boolean existPayPlaceByOrgIds(String orgId, String hrOrgId, String parentHrOrgId) {
        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("hrOrgId", hrOrgId).set("parentHrOrgId", parentHrOrgId).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), paramMap);
        // The conditions chain with or, so a row matching the organization, the HR organization or
        // its parent HR organization makes the result true.
        selectBuilder.where().and("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId", true)
                .or("HR_ORG_ID", ConditionBuilder.ConditionType.EQUALS, "hrOrgId", true)
                .or("HR_ORG_ID", ConditionBuilder.ConditionType.EQUALS, "parentHrOrgId");
        return super.exist(selectBuilder.build());
    }

    @Override
    public List<PayPlaceLink> listPayPlace(String hrOrgId, String[] orgId) {
        Map<String, Object> paramMap = ParamMap.create("hrOrgId", hrOrgId).set("orgIds", orgId).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), paramMap);
        selectBuilder.where().and("HR_ORG_ID", ConditionBuilder.ConditionType.EQUALS, "hrOrgId")
                .and("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds", true);
        return super.listForBean(selectBuilder.build(), PayPlaceLink::new);
    }

    /**
     * Maps an HR organization and pay-place code back to a party organization id, null when no
     * link matches.
     */
    @Override
    public String getPartyOrgId(String hrOrgId, String bPayPlc) {
        Map<String, Object> paramMap = ParamMap.create("hrOrgId", hrOrgId).set("bPayPlace", bPayPlc).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), paramMap);
        selectBuilder.where().and("HR_ORG_ID", ConditionBuilder.ConditionType.EQUALS, "hrOrgId", true)
                .and("B_PAY_PLACE", ConditionBuilder.ConditionType.EQUALS, "bPayPlace", true);
        ValueMap link = super.get(selectBuilder.build());
        return link == null ? null : link.getValueAsString(PayPlaceLink.ORG_ID);
    }

    /**
     * Rewrites B_PAY_PLACE on every link of the given organizations; the new value travels under
     * the B_PAY_PLACE key of the parameter map and the ids under orgIds.
     */
    @Override
    public void batchUpdateByOrgIds(String[] orgId, String bPayPlc) {
        Map<String, Object> paramMap = ParamMap.create(PayPlaceLink.B_PAY_PLACE, bPayPlc).set("orgIds", orgId).toMap();
        UpdateBuilder updateBuilder = new UpdateBuilder(super.getEntityDef(TABLE_CODE), paramMap);
        updateBuilder.where().and("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds", true);
        super.executeUpdate(updateBuilder.build());
    }
}
