/*
 * Service tests for user extension rows, a user's party positions, the party archive state read
 * from PMD_USER rows, and renaming user accounts. A per-instance tag built from nanoTime keeps
 * user ids apart from other tests and earlier runs. JdbcTemplate seeds the org-change, membership
 * and account tables directly, and the tests then check the service's reading or rewriting of
 * them. The position tests show that only current, active terms count, and only for members whose
 * user row state is not 1.
 */
package com.calrenor.pd.dj.common.module.userextend;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.dj.common.module.orgchange.link.service.OrgChangeLink;
import com.calrenor.pd.dj.common.module.userextend.service.UserExtend;
import com.calrenor.pd.dj.common.module.userextend.service.UserExtendService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The user extension rows, a user's party positions, archive state and account renaming.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UserExtendServiceTest {

    @Autowired
    private UserExtendService userExtendService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final String tag = "e" + System.nanoTime();

    private UserExtend addUserExtend(String userId, String unitName) {
        UserExtend userExtend = new UserExtend();
        userExtend.setUserId(userId);
        userExtend.setUnitName(unitName);
        // The service fills in the id on the same object, and the update test reads it back.
        userExtendService.addUserExtend(userExtend);
        return userExtend;
    }

    @Test
    void addGetUpdateAndDeleteUserExtend() {
        String userId = "u" + tag;
        UserExtend added = addUserExtend(userId, "一车间");
        assertEquals("一车间", userExtendService.getUserExtend(userId).getUnitName());
        // Only the id and the two fields being changed are set.
        UserExtend change = new UserExtend();
        change.setUserExtendId(added.getUserExtendId());
        change.setUnitName("二车间");
        change.setIsRetainMembership(1);
        userExtendService.updateUserExtend(change);
        UserExtend got = userExtendService.getUserExtend(userId);
        assertEquals("二车间", got.getUnitName());
        assertEquals(1, got.getIsRetainMembership());
        // Deletion takes user ids, not extension ids, after which a lookup returns null.
        userExtendService.deleteUserExtend(new String[]{userId});
        assertNull(userExtendService.getUserExtend(userId));
    }

    @Test
    void listUserExtendByUserIdOrUserIds() {
        addUserExtend("a" + tag, "A");
        addUserExtend("b" + tag, "B");
        addUserExtend("c" + tag, "C");
        UserExtend byUserId = new UserExtend();
        byUserId.setUserId("b" + tag);
        assertEquals(Arrays.asList("B"), units(userExtendService.listUserExtend(byUserId)));
        UserExtend byUserIds = new UserExtend();
        // The "userIds" value filters by several users at once.
        byUserIds.setValue("userIds", new String[]{"a" + tag, "c" + tag});
        assertEquals(Arrays.asList("A", "C"), units(userExtendService.listUserExtend(byUserIds)));
    }

    private List<String> units(List<UserExtend> list) {
        // Sorted so that the order of the service's results does not matter.
        return list.stream().map(UserExtend::getUnitName).sorted().collect(Collectors.toList());
    }

    /** A term of an organisation with one position, held by the user. */
    private void holdPosition(String userId, String positionName, int isCurrent, int activeState) {
        // The same id serves as the term, link and membership key. The far-future END_DATE keeps
        // the term from being treated as ended.
        String id = positionName + userId;
        // isCurrent and activeState are stored as given.
        jdbcTemplate.update("INSERT INTO ORG_CHANGE (ORG_CHANGE_ID, ORG_ID, END_DATE, IS_CURRENT, ACTIVE_STATE) VALUES (?, 'org', DATE '2099-12-31', ?, ?)", id, isCurrent, activeState);
        jdbcTemplate.update("INSERT INTO ORG_CHANGE_LINK (LINK_ID, ORG_CHANGE_ID, POSITION_NAME) VALUES (?, ?, ?)", id, id, positionName);
        jdbcTemplate.update("INSERT INTO ORG_CHANGE_USER (CHANGE_USER_ID, LINK_ID, USER_ID) VALUES (?, ?, ?)", id, id, userId);
    }

    @Test
    void partyPositionsAreThoseOfTheUsersCurrentActiveTerms() {
        String userId = "u" + tag;
        // Of the four terms, the third is not current and the fourth not active, so only the first
        // two should count.
        holdPosition(userId, "书记", 1, 1);
        holdPosition(userId, "组织委员", 1, 1);
        holdPosition(userId, "宣传委员", 0, 1);
        holdPosition(userId, "纪检委员", 1, 0);
        List<OrgChangeLink> links = userExtendService.getPartyPositionByUserId(userId);
        assertEquals(new HashSet<>(Arrays.asList("书记", "组织委员")), links.stream().map(OrgChangeLink::getPositionName).collect(Collectors.toSet()));
        String positions = userExtendService.getPartyPositions(userId);
        // The positions are joined with "、", in either order.
        assertTrue(positions.equals("书记、组织委员") || positions.equals("组织委员、书记"), positions);
        // The map form carries the same joined string under "partyPosition".
        assertEquals(positions, userExtendService.getPartyPositionMaps(userId).getValueAsString("partyPosition"));
    }

    @Test
    void partyPositionsOfAUserWithoutPositionsAreEmpty() {
        String userId = "n" + tag;
        // A non-current term gives no positions, and so does a user with no rows at all. The
        // string form is then empty and the map form has no entries.
        holdPosition(userId, "书记", 0, 1);
        assertTrue(userExtendService.getPartyPositionByUserId(userId).isEmpty());
        assertTrue(userExtendService.getPartyPositionByUserId("x" + tag).isEmpty());
        assertEquals("", userExtendService.getPartyPositions(userId));
        assertTrue(userExtendService.getPartyPositionMaps(userId).isEmpty());
        String leaver = "l" + tag;
        holdPosition(leaver, "组织委员", 1, 1);
        // A membership row with STATE 1 no longer counts, even in a current active term.
        jdbcTemplate.update("UPDATE ORG_CHANGE_USER SET STATE = 1 WHERE USER_ID = ?", leaver);
        assertEquals("", userExtendService.getPartyPositions(leaver));
    }

    private void pmdUser(String userId, int pmdUserType, int state) {
        // The row id is the user id plus the state, so each user has at most one row per state
        // here.
        jdbcTemplate.update("INSERT INTO PMD_USER (PMD_USER_ID, USER_ID, PMD_USER_TYPE, STATE) VALUES (?, ?, ?, ?)",
                userId + state, userId, pmdUserType, state);
    }

    @Test
    void archiveStateIsTheTypeOfTheRecordInProcessElseTheEndedOne() {
        // The state 1 row, type 2, decides the label; the type 1 and type 3 rows are ignored.
        pmdUser("p" + tag, 1, 2);
        pmdUser("p" + tag, 2, 1);
        pmdUser("p" + tag, 3, 3);
        assertEquals("离退休党员", userExtendService.checkoutPartyArchiveState("p" + tag));
        pmdUser("d" + tag, 1, 2);
        // With no state 1 row, the type of the state 2 row is used.
        assertEquals("在职党员", userExtendService.checkoutPartyArchiveState("d" + tag));
        pmdUser("o" + tag, 2, 3);
        // A user with only a state 3 row, or with no rows, gets null.
        assertNull(userExtendService.checkoutPartyArchiveState("o" + tag));
        assertNull(userExtendService.checkoutPartyArchiveState("x" + tag));
        pmdUser("t" + tag, 1, 2);
        // A state 1 row whose type is NULL makes the state 2 rows, both type 1, decide the label.
        jdbcTemplate.update("INSERT INTO PMD_USER (PMD_USER_ID, USER_ID, PMD_USER_TYPE, STATE) VALUES (?, ?, 1, 2), (?, ?, NULL, 1)",
                "t2" + tag, "t" + tag, "t1" + tag, "t" + tag);
        assertEquals("在职党员", userExtendService.checkoutPartyArchiveState("t" + tag));
    }

    private String account(String userId) {
        // Seeds the user, one account, its credential and a password row, all under an "old" name.
        jdbcTemplate.update("INSERT INTO K_USER (USER_ID, USER_NAME, USER_CODE, ACCOUNT_NAME) VALUES (?, ?, ?, ?)", userId, "用户" + userId, "code" + userId, "old" + userId);
        String accountId = "acc" + userId;
        jdbcTemplate.update("INSERT INTO ACCOUNT (ACCOUNT_ID, USER_ID, ACCOUNT_NAME) VALUES (?, ?, ?)", accountId, userId, "old" + userId);
        jdbcTemplate.update("INSERT INTO ACCOUNT_CREDENTIAL (CREDENTIAL_ID, ACCOUNT_ID, CREDENTIAL_KEY) VALUES (?, ?, ?)", "cr" + userId, accountId, "old" + userId);
        jdbcTemplate.update("INSERT INTO ORG_ACCOUNT_PW (USER_ID, PASSWORD) VALUES (?, 'pw')", userId);
        return accountId;
    }

    private ValueMap change(String userInfoId, String accountName) {
        // The service reads the user id from "userInfoId" and the new name from "accountName".
        return new ValueMap(ParamMap.create("userInfoId", userInfoId).set("accountName", accountName).toMap());
    }

    @Test
    void updateUserAccountRenamesUsersAndGivesEachOneFreshAccount() {
        String u1 = "1" + tag;
        String u2 = "2" + tag;
        String u3 = "3" + tag;
        String oldAccount1 = account(u1);
        account(u2);
        String oldAccount3 = account(u3);
        // u1 appears twice, and the first entry, "zhang", is the one expected to win. The last
        // entry names a user with no rows; u3 is not listed.
        userExtendService.updateUserAccount(Arrays.asList(change(u1, "zhang"), change(u2, "li"), change(u1, "wang"), change("x" + tag, "nobody")));

        // u3 keeps its old name and account.
        assertEquals(Arrays.asList("zhang", "li", "old" + u3), Arrays.asList(accountName(u1), accountName(u2), accountName(u3)));
        List<Map<String, Object>> accounts1 = jdbcTemplate.queryForList("SELECT * FROM ACCOUNT WHERE USER_ID = ?", u1);
        assertEquals(1, accounts1.size());
        assertEquals("zhang", accounts1.get(0).get("ACCOUNT_NAME"));
        // The renamed user has exactly one account, with a new id; its credential key is the new
        // name.
        assertNotEquals(oldAccount1, accounts1.get(0).get("ACCOUNT_ID"));
        assertEquals(Arrays.asList("zhang"), jdbcTemplate.queryForList("SELECT CREDENTIAL_KEY FROM ACCOUNT_CREDENTIAL WHERE ACCOUNT_ID = ?", String.class, accounts1.get(0).get("ACCOUNT_ID")));
        assertEquals(Arrays.asList("li"), jdbcTemplate.queryForList("SELECT ACCOUNT_NAME FROM ACCOUNT WHERE USER_ID = ?", String.class, u2));
        // The old account's credential and the renamed users' password rows are gone.
        assertEquals(0, count("SELECT COUNT(*) FROM ACCOUNT_CREDENTIAL WHERE ACCOUNT_ID = ?", oldAccount1));
        assertEquals(0, count("SELECT COUNT(*) FROM ORG_ACCOUNT_PW WHERE USER_ID IN (?, ?)", u1, u2));
        assertEquals(1, count("SELECT COUNT(*) FROM ACCOUNT WHERE ACCOUNT_ID = ?", oldAccount3));
        assertEquals(1, count("SELECT COUNT(*) FROM ORG_ACCOUNT_PW WHERE USER_ID = ?", u3));
        // No account is created for the unknown user.
        assertEquals(0, count("SELECT COUNT(*) FROM ACCOUNT WHERE USER_ID = ?", "x" + tag));
    }

    private String accountName(String userId) {
        return jdbcTemplate.queryForObject("SELECT ACCOUNT_NAME FROM K_USER WHERE USER_ID = ?", String.class, userId);
    }

    private int count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }
}
