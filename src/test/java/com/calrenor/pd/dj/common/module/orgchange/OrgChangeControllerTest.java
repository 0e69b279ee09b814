/*
 * Integration tests that drive the org-change controller over MockMvc against the application's
 * database and read back its JSON, seeding or checking a few tables directly through JdbcTemplate.
 * Helpers build a term as nested maps of positions and members, post it, and parse each reply into
 * a map whose "code", "message" and "data" are read with the dotted-path helper. Each test works
 * on a fresh random org id, so terms added by other tests never show up in its lists. With "SUP"
 * as the current org, the org differs from the caller, and the first test shows no approval is
 * needed then. Passing `org` as both ids switches approval on.
 */
package com.calrenor.pd.dj.common.module.orgchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.calrenor.pd.dj.common.module.orgchange.orgchange.web.OrgChangeController;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
@SuppressWarnings("unchecked")
class OrgChangeControllerTest {

    private static final String URL = "/module/orgchange/";
    /**
     * Read once per class load; every expected date below is derived from this same value, so it
     * matches the dates sent in the requests.
     */
    private static final LocalDate NOW = LocalDate.now();

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private OrgChangeController orgChangeController;
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * The HTTP status is not checked; each test asserts the body's "code" instead. The body is
     * decoded as UTF-8 so the Chinese messages compare correctly.
     */
    private Map<String, Object> call(MockHttpServletRequestBuilder request) throws Exception {
        return mapper.readValue(mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8), Map.class);
    }

    private Map<String, Object> postJson(String path, Object body) throws Exception {
        return call(post(URL + path).contentType(MediaType.APPLICATION_JSON).content(mapper.writeValueAsString(body)));
    }

    /**
     * Arguments alternate key, value, key, value; an odd count makes `keyValues[i + 1]` throw.
     * LinkedHashMap keeps keys in the order given, which matters where a test iterates such a map.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String id() {
        return UUID.randomUUID().toString();
    }

    private static Map<String, Object> member(String userId, String partyPosition) {
        // Every member's jobTime is today. The list-by-user test later expects this as the
        // startDate of the position.
        return map("userId", userId, "userName", "name-" + userId, "partyPosition", partyPosition, "jobTime", NOW.toString());
    }

    /** 一届：产生日期为今天加 years 年，任期五年，每个成员一个岗位 */
    private static Map<String, Object> term(String currentOrgId, String orgId, int years, int saveState, Map<String, Object>... members) {
        // One link, or position, per member. Its id is "POS-" plus the user id, so tests can
        // predict which positions a term holds.
        List<Map<String, Object>> links = new ArrayList<>();
        for (Map<String, Object> m : members) {
            links.add(map("positionId", "POS-" + m.get("userId"), "positionName", "岗位" + m.get("partyPosition"),
                    "partyPosition", m.get("partyPosition"), "userList", List.of(m)));
        }
        // sequenceNumber is always 1 and the term always lasts five years. For example, years = -2
        // gives a term generated two years ago that ends three years from now.
        return map("currentOrgId", currentOrgId, "saveState", saveState, "linkList", links, "orgchange",
                map("orgId", orgId, "sequenceNumber", 1, "generateDate", NOW.plusYears(years).toString(), "termOfOffice", 5));
    }

    /**
     * The tests treat index 0 of this list as the newest, current term.
     */
    private List<Map<String, Object>> list(String currentOrgId, String orgId) throws Exception {
        return (List<Map<String, Object>>) call(get(URL + "listOrgChangeByOrgId").param("currentOrgId", currentOrgId).param("orgId", orgId)).get("data");
    }

    /**
     * Each dot-separated segment made only of digits indexes a list, and any other segment reads a
     * map key. For example, "userList.1.orderNumber" reads the second user's orderNumber. A map
     * key made of digits could not be reached.
     */
    private static Object at(Object value, String path) {
        for (String key : path.split("\\.")) {
            value = key.matches("\\d+") ? ((List<Object>) value).get(Integer.parseInt(key)) : ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    private static String buttons(Map<String, Object> term) {
        // Five flags in a fixed order: update, delete, role, addChange, addDelay. For example,
        // "truefalsetruetruetrue" means every button except delete. A missing flag would appear as
        // "null".
        return "" + term.get("btnUpdate") + term.get("btnDelete") + term.get("btnRole") + term.get("btnAddChange") + term.get("btnAddDelay");
    }

    private static List<Object> pluck(Object list, String key) {
        return ((List<Map<String, Object>>) list).stream().map(item -> item.get(key)).collect(Collectors.toList());
    }

    @Test
    void processStateNeedsApprovalOnlyForTheOrgItself() throws Exception {
        // Approval is needed only when the caller is the org itself.
        assertEquals(true, at(call(get(URL + "processState").param("currentOrgId", "A").param("orgId", "A")), "data.processState"));
        assertEquals(false, at(call(get(URL + "processState").param("currentOrgId", "P").param("orgId", "A")), "data.processState"));
    }

    @Test
    void firstTermIsAddedAndListedWithMembersAndButtons() throws Exception {
        String org = id();
        // Generated two years ago with five years of office, so the expected end date is three
        // years from now. Log type 1 with processState -1 is what a term added without approval
        // shows.
        assertEquals(0, postJson("add", term("SUP", org, -2, 1, member("U1", "1"), member("U2", "5"))).get("code"));
        List<Map<String, Object>> terms = list("SUP", org);
        assertEquals(1, terms.size());
        Map<String, Object> first = terms.get(0);
        assertEquals(1, at(first, "orgchange.isCurrent"));
        assertEquals(NOW.plusYears(3).toString(), at(first, "orgchange.endDate"));
        assertEquals("书记", at(first, "userList.0.partyPositionName"));
        assertEquals(5, at(first, "userList.1.orderNumber"));
        assertEquals("U2", at(first, "linkList.1.userList.0.userId"));
        assertEquals(List.of(1, -1), List.of(at(first, "logList.0.logType"), at(first, "logList.0.processState")));
        // A sole current term has every button except delete.
        assertEquals("truefalsetruetruetrue", buttons(first));
    }

    @Test
    void laterTermBecomesCurrentAndUpdateRewritesTermAndCreateEvent() throws Exception {
        String org = id();
        postJson("add", term("SUP", org, -5, 1, member("U1", "1")));
        // Generated today, after the first term, so it becomes current and the older term drops to
        // isCurrent 0.
        assertEquals(0, postJson("add", term("SUP", org, 0, 1, member("U2", "1"), member("U3", "4"))).get("code"));
        List<Map<String, Object>> terms = list("SUP", org);
        assertEquals(List.of(1, 0), List.of(at(terms.get(0), "orgchange.isCurrent"), at(terms.get(1), "orgchange.isCurrent")));
        // A superseded term keeps only update and delete.
        assertEquals("truetruefalsefalsefalse", buttons(terms.get(1)));

        Map<String, Object> current = terms.get(0);
        ((Map<String, Object>) current.get("orgchange")).put("termOfOffice", 4);
        ((List<Object>) current.get("linkList")).remove(1);
        assertEquals(0, postJson("update", map("currentOrgId", "SUP", "saveState", 1, "orgchange", current.get("orgchange"),
                "linkList", current.get("linkList"))).get("code"));
        Map<String, Object> updated = list("SUP", org).get(0);
        assertEquals(NOW.plusYears(4).toString(), at(updated, "orgchange.endDate"));
        assertEquals(List.of("U2"), pluck(updated.get("userList"), "userId"));
        // The update rewrites the existing creation event instead of adding one, so the log count
        // stays at 1 and its content shows the new end date with a midnight time.
        assertEquals(1, ((List<Object>) updated.get("logList")).size());
        assertTrue(at(updated, "logList.0.logContent").toString().contains(NOW.plusYears(4) + " 00:00:00"));
    }

    @Test
    void checkAnswersEachResultCode() throws Exception {
        String org = id();
        postJson("add", term("SUP", org, -2, 1, member("U1", "1")));
        // Each entry is checked on its own, so the unspecified iteration order of Map.of does not
        // matter. The message names the failing offset. The current term was generated two years
        // ago and ends three years from now.
        Map<Integer, Integer> yearsToCode = Map.of(-2, 7, 1, 3, -5, 6, -8, 0);
        for (Map.Entry<Integer, Integer> entry : yearsToCode.entrySet()) {
            assertEquals(entry.getValue(), at(postJson("check", term("SUP", org, entry.getKey(), 1)), "data.resultCode"), "years " + entry.getKey());
        }
        Map<String, Object> body = term("SUP", org, 0, 1);
        ((Map<String, Object>) body.get("orgchange")).put("generateDate", NOW.plusYears(3).minusMonths(5).toString());
        Map<String, Object> later = postJson("check", body);
        assertEquals(2, at(later, "data.resultCode"));
        assertTrue(later.get("message").toString().startsWith("该届的届满日期晚于当届的届满日期"));
        // A fresh org with no current term answers 1 for a term generated six years ago.
        assertEquals(1, at(postJson("check", term("SUP", id(), -6, 1)), "data.resultCode"));
        // add runs the same check: code 3 refuses the term, and the list still holds one term.
        Map<String, Object> refused = postJson("add", term("SUP", org, 1, 1));
        assertEquals(3, at(refused, "data.resultCode"));
        assertTrue(refused.get("message").toString().contains("的前6个月"));
        assertEquals(1, list("SUP", org).size());
    }

    @Test
    void buttonsFollowTheStateOfTheNewestEventWhenApprovalIsNeeded() throws Exception {
        String org = id();
        // saveState 2 from the org itself submits the term for approval; while it waits, no button
        // is shown.
        postJson("add", term(org, org, -1, 2, member("U1", "1")));
        Map<String, Object> submitted = list(org, org).get(0);
        assertEquals("falsefalsefalsefalsefalse", buttons(submitted));
        Map<String, Object> check = postJson("check", term(org, org, 4, 1));
        // With a term still pending, check answers code -1 and resultCode 1, and add is refused.
        assertEquals(List.of(-1, 1), List.of(check.get("code"), at(check, "data.resultCode")));
        assertEquals(-1, postJson("add", term(org, org, 4, 1)).get("code"));
        assertEquals(1, list(org, org).size());

        String logId = (String) at(submitted, "logList.0.logId");
        // With logPassEnabled off, logPass is refused and the buttons stay as they were.
        assertEquals(-1, call(post(URL + "logPass").param("logId", logId).param("processState", "3")).get("code"));
        assertEquals("falsefalsefalsefalsefalse", buttons(list(org, org).get(0)));
        // The entries run in insertion order 4, 1, 3 and each one changes the same log, so every
        // step starts from the state left by the one before.
        Map<String, Object> stateToButtons = map("4", "truefalsefalsefalsefalse", "1", "falsefalsefalsefalsefalse", "3", "falsefalsetruetruetrue");
        // The Spring context is shared with the other tests, so the flag is reset in finally even
        // when an assertion fails.
        ReflectionTestUtils.setField(orgChangeController, "logPassEnabled", true);
        try {
            for (Map.Entry<String, Object> entry : stateToButtons.entrySet()) {
                call(post(URL + "logPass").param("logId", logId).param("processState", entry.getKey()));
                Map<String, Object> listed = list(org, org).get(0);
                assertEquals(entry.getValue(), buttons(listed), "state " + entry.getKey());
                // Only in state 1 does the newest log itself offer update.
                assertEquals(entry.getKey().equals("1"), at(listed, "logList.0.btnUpdate"));
            }
        } finally {
            ReflectionTestUtils.setField(orgChangeController, "logPassEnabled", false);
        }
        // Seen from another org, where no approval applies, the buttons are the usual ones for a
        // current term.
        assertEquals("truefalsetruetruetrue", buttons(list("SUP", org).get(0)));
    }

    @Test
    void delayIsLimitedAndMovesTheDelayedEndDate() throws Exception {
        String org = id();
        // Generated four years ago, so the term ends one year from now.
        postJson("add", term("SUP", org, -4, 1, member("U1", "1")));
        String orgChangeId = (String) at(list("SUP", org).get(0), "orgchange.orgChangeId");
        Map<String, Object> delay = map("currentOrgId", "SUP", "orgChangeId", orgChangeId, "delayDate", NOW.minusDays(1).toString(), "delayMonth", 6, "saveState", 1);
        assertEquals(0, postJson("addDelay", delay).get("code"));
        // getNextDate returns the delay date at midnight.
        assertEquals(NOW.minusDays(1) + " 00:00:00", at(call(get(URL + "getNextDate").param("orgChangeId", orgChangeId)), "data.endDate"));
        Map<String, Object> refused = postJson("addDelay", map("orgChangeId", orgChangeId, "delayMonth", 7, "saveState", 1));
        assertEquals(-1, refused.get("code"));
        // 6 months already granted plus the 7 requested makes 13, over the limit of 12.
        assertEquals("本次延期申请7月后，本届共计延期13月，已超过延期时间不超过12个月的限制，请调整后重新申请", refused.get("message"));

        Map<String, Object> listed = list("SUP", org).get(0);
        // The delayed end is the term's end plus 6 months.
        assertEquals(NOW.plusYears(1).plusMonths(6).toString(), at(listed, "orgchange.delayEndDate"));
        delay.put("delayMonth", 2);
        delay.put("logId", at(listed, "logList.0.logId"));
        // updateDelay edits the delay event named by logId, the newest in the list, so the delayed
        // end becomes end plus 2 months rather than adding a further 2.
        assertEquals(0, postJson("updateDelay", delay).get("code"));
        Map<String, Object> updated = list("SUP", org).get(0);
        assertEquals(NOW.plusYears(1).plusMonths(2).toString(), at(updated, "orgchange.delayEndDate"));
        // Newest first: the delay event (type 2) before the creation event (type 1).
        assertEquals(List.of(2, 1), pluck(updated.get("logList"), "logType"));
    }

    @Test
    void midTermChangeRecordsLeaversAndNewcomers() throws Exception {
        String org = id();
        String leaver = id();
        String newcomer = id();
        // K_USER rows supply the education that the log detail reports for each person.
        jdbcTemplate.update("INSERT INTO K_USER (USER_ID, USER_NAME, EDUCATION) VALUES (?, '李四', '硕士'), (?, '王五', '博士')", leaver, newcomer);
        postJson("add", term("SUP", org, -1, 1, member("U1", "1"), member(leaver, "5")));
        Map<String, Object> link = (Map<String, Object>) at(list("SUP", org).get(0), "linkList.1");
        Map<String, Object> left = (Map<String, Object>) at(link, "userList.0");
        left.put("leaveTime", NOW.toString());
        // The changed link keeps the leaver, now with a leaveTime, and adds the newcomer. Only
        // this link is sent with the change.
        link.put("userList", List.of(left, member(newcomer, "5")));
        Map<String, Object> change = map("currentOrgId", "SUP", "saveState", 1, "changeDate", NOW.toString(),
                "orgchange", map("orgId", org), "linkList", List.of(link));
        assertEquals(0, postJson("addChange", change).get("code"));

        Map<String, Object> listed = list("SUP", org).get(0);
        assertEquals(List.of("U1", newcomer), pluck(listed.get("userList"), "userId"));
        String logId = (String) at(listed, "logList.0.logId");
        // The log's detail is read from the field named endDate in the reply.
        Map<String, Object> info = (Map<String, Object>) at(call(get(URL + "getLogInfo").param("logId", logId)), "data.endDate");
        // In the recorded change, the leaver has state 1 and the newcomer state 2, in the order
        // sent.
        assertEquals(List.of(1, 2), pluck(at(info, "dataList.0.userList"), "state"));
        assertEquals(List.of("硕士", "博士"), pluck(at(info, "dataList.0.userList"), "education"));

        change.put("logId", logId);
        change.put("changeDate", NOW.plusDays(1).toString());
        ((List<Object>) at(info, "dataList.0.userList")).remove(1);
        change.put("linkList", info.get("dataList"));
        assertEquals(0, postJson("updateChange", change).get("code"));
        Map<String, Object> edited = call(get(URL + "listOrgChangeByOrgId").param("currentOrgId", "SUP").param("orgId", org));
        assertEquals(0, edited.get("code"));
        assertEquals(List.of("U1"), pluck(at(edited, "data.0.userList"), "userId"));
        assertEquals(List.of(), at(edited, "data.0.linkList.1.userList"));
        assertEquals(List.of(), call(get(URL + "listOrgChangeByUserId").param("userId", newcomer)).get("data"));
        // The edit keeps both events: the creation event and the change event.
        assertEquals(2, ((List<Object>) list("SUP", org).get(0).get("logList")).size());
        assertEquals(NOW.plusDays(1) + " 00:00:00", at(call(get(URL + "getNextDate").param("orgChangeId", (String) info.get("orgChangeId"))), "data.endDate"));
    }

    @Test
    void deleteIsRefusedWhileMembersHoldPositions() throws Exception {
        String org = id();
        postJson("add", term("SUP", org, -5, 1, member("U1", "1")));
        Map<String, Object> old = list("SUP", org).get(0);
        // Grants the positions of the old term, generated five years ago, before the new current
        // term is added.
        call(post(URL + "refreshRoleUser").param("orgChangeId", (String) at(old, "orgchange.orgChangeId"))
                .param("changeUserIds", (String) at(old, "userList.0.changeUserId")));
        postJson("add", term("SUP", org, 0, 1, member("U2", "1")));
        Map<String, Object> current = list("SUP", org).get(0);
        String oldId = (String) at(old, "orgchange.orgChangeId");

        // The current term cannot be deleted.
        assertEquals(-1, call(delete(URL + "delete").param("orgChangeId", (String) at(current, "orgchange.orgChangeId"))).get("code"));
        Map<String, Object> refused = call(delete(URL + "delete").param("orgChangeId", oldId));
        // The old term cannot be deleted until the current term has been granted too.
        assertTrue(refused.get("message").toString().startsWith("当届委员会尚未进行系统授权"));
        call(post(URL + "refreshRoleUser").param("orgChangeId", (String) at(current, "orgchange.orgChangeId"))
                .param("changeUserIds", (String) at(current, "userList.0.changeUserId")));
        // Granting the current term leaves only its position for the org; the old term's grant is
        // gone.
        assertEquals(List.of("POS-U2"), jdbcTemplate.queryForList("SELECT POSITION_ID FROM K_POSITION_USER WHERE ORG_ID = ?", String.class, org));
        assertEquals(0, call(delete(URL + "delete").param("orgChangeId", oldId)).get("code"));
        assertEquals(1, list("SUP", org).size());
        // Deleting a term also removes its events.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM ORG_CHANGE_LOG WHERE ORG_CHANGE_ID = ?", Integer.class, oldId));
    }

    @Test
    void positionsUserHistoryAndDateHelpers() throws Exception {
        String org = id();
        String user = id();
        // The org name and short name shown in a user's history come from this row.
        jdbcTemplate.update("INSERT INTO K_ORGANIZATION (ORG_ID, ORG_NAME, SHORT_NAME) VALUES (?, '第三党支部', '三支部')", org);
        postJson("add", term("SUP", org, -5, 1, member(user, "1")));
        postJson("add", term("SUP", org, 0, 1, member("U9", "4")));
        // Only the positions of the current term are listed, not those of the superseded one. An
        // empty orgId is refused.
        assertEquals(List.of("POS-U9"), pluck(call(get(URL + "getPositionList").param("orgId", org)).get("data"), "positionId"));
        assertEquals(-1, call(get(URL + "getPositionList").param("orgId", "")).get("code"));

        List<Object> history = (List<Object>) call(get(URL + "listOrgChangeByUserId").param("userId", user)).get("data");
        // "岗位1" is built by the term helper from partyPosition "1". startDate is the member's
        // jobTime, and isCurrent is 0 because a newer term replaced this one.
        assertEquals(List.of("第三党支部", "三支部", "岗位1", NOW.toString(), 0),
                List.of(at(history, "0.orgName"), at(history, "0.shortName"), at(history, "0.positionName"), at(history, "0.startDate"), at(history, "0.isCurrent")));

        // Five years after 2022-03-01 is 2027-03-01, and 18 months after it is 2023-09-01.
        assertEquals("2027-03-01 00:00:00", at(call(get(URL + "getEndDate").param("startDate", "2022-03-01").param("year", "5")), "data.endDate"));
        assertEquals("2023-09-01 00:00:00", at(call(get(URL + "getEndDateMonth").param("startDate", "2022-03-01").param("month", "18")), "data.endDate"));
    }

    @Test
    void pinkListShowsThePassedEventOnceApprovalWasUsed() throws Exception {
        String org = id();
        postJson("add", term("SUP", org, -1, 1, member("U1", "1")));
        assertEquals(1, ((List<Object>) call(get(URL + "listOrgChangeByOrgIdList").param("orgId", org)).get("data")).size());
        String orgChangeId = (String) at(list("SUP", org).get(0), "orgchange.orgChangeId");
        // A delay from the org itself, with saveState 2, goes for approval.
        postJson("addDelay", map("currentOrgId", org, "orgChangeId", orgChangeId, "delayDate", NOW.toString(), "delayMonth", 3, "saveState", 2));

        List<Object> pink = (List<Object>) call(get(URL + "listOrgChangeByOrgIdList").param("orgId", org)).get("data");
        // Only the creation event shows, with processState -1 as for an event that needed no
        // approval; the pending delay is not listed.
        assertEquals(List.of(-1), pluck(at(pink, "0.logList"), "processState"));
        assertEquals("U1", at(pink, "0.linkList.0.userList.0.userId"));

        String waiting = id();
        postJson("add", term("SUP", waiting, -5, 1, member("U1", "1")));
        postJson("add", term(waiting, waiting, 0, 2, member("U2", "1")));
        pink = (List<Object>) call(get(URL + "listOrgChangeByOrgIdList").param("orgId", waiting)).get("data");
        // A newer term still awaiting approval is listed first with no links, and the older term
        // follows with its members.
        assertEquals(List.of(List.of(), "U1"), List.of(at(pink, "0.linkList"), at(pink, "1.linkList.0.userList.0.userId")));
    }

    @Test
    void messageRemindsEachOrgWhoseTermEndsSoonOrIsOverdue(CapturedOutput output) throws Exception {
        String overdue = id();
        String later = id();
        jdbcTemplate.update("INSERT INTO K_ORGANIZATION (ORG_ID, ORG_NAME) VALUES (?, ?), (?, ?)", overdue, "逾期" + overdue, later, "未到" + later);
        // Generated six years ago, the term ended a year ago; the other term, generated a year
        // ago, ends in four years.
        postJson("add", term("SUP", overdue, -6, 1));
        postJson("add", term("SUP", later, -1, 1));
        assertEquals(0, call(post(URL + "message")).get("code"));
        // The reminder is checked in the captured standard output, with the overdue term's end
        // date a year back.
        assertTrue(output.getOut().contains("逾期" + overdue + "第1届委员会已于" + NOW.minusYears(1) + "届满，逾期未换届"));
        assertFalse(output.getOut().contains("未到" + later));
    }
}
