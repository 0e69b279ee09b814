/*
 * Serves the signed-in user's organisation summary over GET /module/getInfo. It builds an
 * organisation-user query for the current user with user type 1, runs the listing with
 * secret-level filtering suspended, and copies orgId, orgName, shortName and userName from the
 * first returned row into a JSON object.
 */
package com.calrenor.pd.dj.common.module.userinfo;

import com.calrenor.kduck.module.user.UserHolder;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.kduck.web.json.JsonObject;
import com.calrenor.pd.dj.common.config.secretlevel.IgnoreSecretLevel;
import com.calrenor.pd.dj.common.module.partyuser.service.OrgUserQuery;
import com.calrenor.pd.dj.common.module.partyuser.service.OrganizationUserService;

import io.swagger.annotations.Api;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping
@Api(tags = "获取用户信息")
public class UserInfoConrtoller {

    @Autowired
    private OrganizationUserService organizationUserService;

    @GetMapping("/module/getInfo")
    public JsonObject orgInfo() {
        // The user id comes from UserHolder, not from a request parameter, so callers can only
        // read their own record.
        String userId = UserHolder.getUserId();
        OrgUserQuery orgUserQuery = new OrgUserQuery();
        orgUserQuery.setUserId(userId);
        orgUserQuery.setUserType(1);
        // Secret-level filtering is bypassed only for the listing call. ignoreEnd follows in the
        // finally block, so later queries are not covered even when the listing fails.
        IgnoreSecretLevel.ignoreStart();
        ValueMapList valueMaps;
        try {
            valueMaps = organizationUserService.listOrganizationUser(orgUserQuery, null);
        } finally {
            IgnoreSecretLevel.ignoreEnd();
        }
        ValueMap result = new ValueMap();
        // When several rows match only the first is used; with none, the response carries an empty
        // object instead of an error.
        if (CollectionUtils.isNotEmpty(valueMaps)) {
            ValueMap valueMap = valueMaps.get(0);
            result.put("orgId", valueMap.getValueAsString("orgId"));
            result.put("orgName", valueMap.getValueAsString("orgName"));
            result.put("shortName", valueMap.getValueAsString("shortName"));
            result.put("userName", valueMap.getValueAsString("userName"));
        }
        return new JsonObject(result);
    }
}
