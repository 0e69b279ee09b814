/*
 * Walks up from an organization through parent ids until one of the requested type turns up, one
 * row lookup per level.
 */
package com.calrenor.pd.dj.common.module.partyorg.service.impl;

import com.calrenor.kduck.service.DefaultService;
import com.calrenor.pd.dj.common.module.partyorg.service.OrganizationService;
import com.calrenor.pd.dj.common.module.partyorg.service.bean.Organization;

import org.springframework.stereotype.Service;

@Service
public class OrganizationServiceImpl extends DefaultService implements OrganizationService {

    @Override
    public Organization getParentDw(String orgId, int orgType) {
        Organization organization = getForBean(CODE_ORGANIZATION, orgId, Organization::new);
        // The start organization itself counts; the loop stops on a type match or when a lookup
        // returns null, which is then returned.
        while (organization != null && !Integer.valueOf(orgType).equals(organization.getOrgType())) {
            organization = getForBean(CODE_ORGANIZATION, organization.getParentId(), Organization::new);
        }
        return organization;
    }
}
