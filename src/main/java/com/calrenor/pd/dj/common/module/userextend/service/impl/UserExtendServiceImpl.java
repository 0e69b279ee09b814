/*
 * Maintains user extension records keyed by userId, derives a user's party positions and archive
 * state for display, and rebuilds login accounts after account names change. Position lookups go
 * from the user's org-change-user rows to their link ids, then to the current, active org-change
 * links, whose position names are joined into one string or one map entry. The archive state reads
 * the user's PmdUser records in the process or end state and translates the chosen type through
 * UserTypeChange. The account update renames K_USER rows, deletes each loaded user's existing
 * accounts, and only then hands the users to the assignment service to create new ones.
 */
package com.calrenor.pd.dj.common.module.userextend.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.module.assignaccount.service.AccountAssignService;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.utils.BeanDefUtils;
import com.calrenor.pd.dj.common.module.orgchange.link.service.OrgChangeLink;
import com.calrenor.pd.dj.common.module.orgchange.user.service.OrgChangeUser;
import com.calrenor.pd.dj.common.module.orgchange.user.service.OrgChangeUserService;
import com.calrenor.pd.dj.common.module.partyuser.service.User;
import com.calrenor.pd.dj.common.module.pmd.core.service.type.UserTypeChange;
import com.calrenor.pd.dj.common.module.pmd.user.query.PmdUserQuery;
import com.calrenor.pd.dj.common.module.pmd.user.service.PmdUser;
import com.calrenor.pd.dj.common.module.userextend.service.UserExtend;
import com.calrenor.pd.dj.common.module.userextend.service.UserExtendService;
import com.kcloud.ms.authentication.baseaccount.service.Account;
import com.kcloud.ms.authentication.baseaccount.service.AccountService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service("userExtendService")
public class UserExtendServiceImpl extends DefaultService implements UserExtendService {

    /**
     * Used only by deleteAccount, to find the accounts owned by a set of users.
     */
    @Autowired
    private AccountService accountService;
    /**
     * Supplies the org-change-user rows that link a user to position link ids.
     */
    @Autowired
    private OrgChangeUserService orgChangeUserService;
    /**
     * Creates accounts again for renamed users, after their old accounts have been deleted.
     */
    @Autowired
    private AccountAssignService accountAssignService;

    @Override
    public void addUserExtend(UserExtend userExtend) {
        super.add(USER_EXTEND_TABLE_CODE, userExtend);
    }


    @Override
    public void updateUserExtend(UserExtend userExtend) {
        super.update(USER_EXTEND_TABLE_CODE, userExtend);
    }

    @Override
    public void deleteUserExtend(String[] userIds) {
        // Deletes every extension row whose userId is in the array, so the array holds user ids,
        // not record ids.
        super.delete(USER_EXTEND_TABLE_CODE, "userId", userIds);
    }


    @Override
    public UserExtend getUserExtend(String userId) {
        // Looks the record up by the userId column rather than by its own key.
        return super.getForBean(USER_EXTEND_TABLE_CODE, "userId", userId, UserExtend::new);
    }

    @Override
    public List<UserExtend> listUserExtend(UserExtend userExtend) {
        BeanEntityDef userExtendEntity = super.getEntityDef(USER_EXTEND_TABLE_CODE);
        // The passed bean is also the parameter source: its userId feeds the EQUALS condition and
        // its userIds value feeds the IN condition, both on USER_ID.
        SelectBuilder builder = new SelectBuilder(userExtendEntity, userExtend);
        builder.where().and("USER_ID", ConditionBuilder.ConditionType.EQUALS, "userId")
                .and("USER_ID", ConditionBuilder.ConditionType.IN, "userIds");
        return super.listForBean(builder.build(), UserExtend::new);
    }

    @Override
    public List<OrgChangeLink> getPartyPositionByUserId(String userId) {
        // The single id is wrapped in an array because the service queries by an id array; a user
        // with no rows gets the unmodifiable empty list below.
        List<OrgChangeUser> orgChangeUsers = orgChangeUserService.listByUserIds(new String[]{userId});
        if (!CollectionUtils.isEmpty(orgChangeUsers)) {
            // Duplicate link ids are kept, but the IN condition in getOrgChangeLink still matches
            // each link row once.
            List<String> linkIds = orgChangeUsers.stream().map(OrgChangeUser::getLinkId).collect(Collectors.toList());
            return getOrgChangeLink(linkIds);
        }
        return Collections.EMPTY_LIST;
    }

    private final Log logger = LogFactory.getLog(getClass());

    /**
     * 查询党内任职（配合页面）
     */
    @Override
    public String getPartyPositions(String userId) {
        List<OrgChangeLink> orgChangeLinks = getPartyPositionByUserId(userId);
        if (!CollectionUtils.isEmpty(orgChangeLinks)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (OrgChangeLink orgChangeLink : orgChangeLinks) {
                // Each name is followed by '、', so for positions A and B the builder holds "A、B、",
                // and the substring below drops the last separator to give "A、B".
                stringBuilder.append(orgChangeLink.getPositionName()).append('、');
            }
            String positionNames = stringBuilder.toString();
            // The loop ran at least once, so the string has at least one character and length() -
            // 1 is never negative.
            String substring = positionNames.substring(0, positionNames.length() - 1);
            if (!ObjectUtils.isEmpty(substring)) {
                return substring;
            }
        }
        // Callers get an empty string, not null, when the user has no current, active position.
        return "";
    }

    /**
     * 查询党内任职（配合页面）
     */
    @Override
    public ValueMap getPartyPositionMaps(String userId) {
        ValueMap valueMap = new ValueMap();
        // Joins names exactly as getPartyPositions does, but stores the result under the
        // partyPosition key; with no positions the map comes back empty, not null.
        List<OrgChangeLink> orgChangeLinks = getPartyPositionByUserId(userId);
        if (!CollectionUtils.isEmpty(orgChangeLinks)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (OrgChangeLink orgChangeLink : orgChangeLinks) {
                stringBuilder.append(orgChangeLink.getPositionName()).append('、');
            }
            String positionNames = stringBuilder.toString();
            String substring = positionNames.substring(0, positionNames.length() - 1);
            if (!ObjectUtils.isEmpty(substring)) {
                valueMap.put("partyPosition", substring);
                return valueMap;
            }
        }
        return valueMap;
    }

    /**
     * 查询党员的归档状态
     */

    @Override
    public String checkoutPartyArchiveState(String userId) {
        // Only records in the process or end state are read, so other states never affect the
        // result.
        Map<String, Object> parameterMap = ParamMap.create("userId", userId)
                .set("states", new Integer[]{PmdUser.STATE_PROCESS, PmdUser.STATE_END}).toMap();
        QuerySupport queryBean = getQuery(PmdUserQuery.class, parameterMap);
        List<PmdUser> pmdUserList = super.listForBean(queryBean, PmdUser::new);
        if (CollectionUtils.isEmpty(pmdUserList)) {
            return null;
        }
        // Records with no pmdUserType are skipped; of two records in the same state, the first wins.
        Map<Integer, Integer> pmdUserTypeMap = pmdUserList.stream().filter(p -> p.getPmdUserType() != null)
                .collect(Collectors.toMap(PmdUser::getState, PmdUser::getPmdUserType, (first, second) -> first));
        // A type from a process-state record takes priority and the end-state type is the
        // fallback; for example, process type 2 and end type 3 yield 2.
        Integer pmdUserType = pmdUserTypeMap.get(PmdUser.STATE_PROCESS);
        // ObjectUtils.isEmpty on an Integer is true only for null, so a zero type still counts as
        // present.
        if (ObjectUtils.isEmpty(pmdUserType)) {
            pmdUserType = pmdUserTypeMap.get(PmdUser.STATE_END);
        }
        // This test also acts as a null check: null is returned when neither state supplied a
        // type.
        if (StringUtils.isEmpty(pmdUserType)) {
            return null;
        }
        return UserTypeChange.userTypeMap.get(pmdUserType);
    }


    private List<OrgChangeLink> getOrgChangeLink(List<String> linkIds) {
        BeanEntityDef changeLinkDef = super.getEntityDef("ORG_CHANGE_LINK");
        BeanEntityDef orgChangeDef = super.getEntityDef("ORG_CHANGE");
        // isCurrent and activeState both take OrgChangeLink.ACTIVE_STATE_ACTIVE.
        Map<String, Object> map = ParamMap.create("linkIds", linkIds).set("isCurrent", OrgChangeLink.ACTIVE_STATE_ACTIVE).set("activeState", OrgChangeLink.ACTIVE_STATE_ACTIVE).toMap();
        SelectBuilder sqlBuilder = new SelectBuilder(map);
        sqlBuilder.bindFields("t", BeanDefUtils.excludeField(changeLinkDef.getFieldList()));
        sqlBuilder.bindFields("a", BeanDefUtils.includeField(orgChangeDef.getFieldList()));
        // ORG_CHANGE is joined as a on orgChangeId; since the where clause tests a.is_current and
        // a.ACTIVE_STATE, links without a matching current, active change row are dropped rather
        // than returned with empty change fields.
        sqlBuilder.from("t", changeLinkDef).leftJoinOn("a", orgChangeDef, "orgChangeId");
        sqlBuilder.where().and("t.LINK_ID", ConditionBuilder.ConditionType.IN, "linkIds").and("a.is_current", ConditionBuilder.ConditionType.EQUALS, "isCurrent").and("a.ACTIVE_STATE", ConditionBuilder.ConditionType.EQUALS, "activeState");
        return super.listForBean(sqlBuilder.build(), OrgChangeLink::new);
    }

    @Override
    @Async
    public ValueMap updateUserAccount(List<ValueMap> valueMaps) {

        // The userInfoId value of each map is used as the K_USER user id.
        String[] userIds = valueMaps.stream().map(p -> p.getValueAsString("userInfoId")).toArray(String[]::new);
        List<User> users = getUserByIds(userIds);
        // When two maps share a userInfoId, the first map's accountName is used.
        Map<String, ValueMap> userInfoMap = valueMaps.stream().collect(Collectors.toMap(p -> p.getValueAsString("userInfoId"), Function.identity(), (first, second) -> first));

        List<com.calrenor.kduck.module.user.service.User> bizUsers = new ArrayList<>();
        for (User user : users) {
            ValueMap valueMap = userInfoMap.get(user.getUserId());
            // Users without a matching map are neither renamed nor given new accounts.
            if (valueMap == null) {
                continue;
            }
            // The bean carries only the userId, userName and userCode loaded by getUserByIds, plus
            // this new accountName.
            user.setValue("accountName", valueMap.getValueAsString("accountName"));
            super.update("K_USER", user);

            // Converts to the framework's user type, which the assignment service takes.
            bizUsers.add(new com.calrenor.kduck.module.user.service.User(user));
        }
        if (!bizUsers.isEmpty()) {
            com.calrenor.kduck.module.user.service.User[] userArr = bizUsers.stream().toArray(com.calrenor.kduck.module.user.service.User[]::new);
            // Old accounts are removed for every loaded user, taken from users rather than from
            // bizUsers.
            String[] userIdArr = users.stream().map(User::getUserId).toArray(String[]::new);
            // Deletion runs before assignment, so the accounts created by rule replace the old
            // ones.
            deleteAccount(userIdArr);
            accountAssignService.assignAccountByRule(userArr, null);
        }

        return new ValueMap();
    }

    public List<User> getUserByIds(String[] userIds) {
        // A null or empty array returns an empty list without querying.
        if (ObjectUtils.isEmpty(userIds)) {
            return Collections.emptyList();
        }
        BeanEntityDef entityDef = super.getEntityDef("K_USER");
        Map<String, Object> params = ParamMap.create("userIds", userIds).toMap();
        SelectBuilder selectBuilder = new SelectBuilder(entityDef, params);
        selectBuilder.bindFields("", BeanDefUtils.includeField(entityDef.getFieldList(), "userId", "userName", "userCode"));
        selectBuilder.where().and("user_Id", ConditionBuilder.ConditionType.IN, "userIds");
        return super.listForBean(selectBuilder.build(), User::new);
    }

    private void deleteAccount(String[] userIds) {
        // Finds accounts by their owning user ids; if none are found, nothing is deleted,
        // ORG_ACCOUNT_PW rows included.
        List<Account> accountList = accountService.listAccount(ParamMap.create("userIds", userIds).toMap());
        if (!CollectionUtils.isEmpty(accountList)) {
            String[] acIds = accountList.stream().map(Account::getAccountId).collect(Collectors.toList()).toArray(new String[0]);
            // Credentials are deleted first by accountId, then the account rows by their ids, then
            // the ORG_ACCOUNT_PW rows keyed by the user ids.
            super.delete("account_credential", "accountId", acIds);
            super.delete("account", acIds);
            super.delete("ORG_ACCOUNT_PW",userIds);
        }
    }
}
