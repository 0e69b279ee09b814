/*
 * Integration tests that seed organisation, user and membership rows with JdbcTemplate, call GET
 * /module/getInfo through MockMvc with the user id in the X-User-Id header, and check the JSON
 * body. Every inserted id carries the per-instance tag, so rows left by earlier tests or runs
 * never match. Nothing here deletes rows. The tests expect only a membership of user type 1 to
 * choose the organisation, and a user without one, or a request without the header, to get an
 * empty data map.
 */
package com.calrenor.pd.dj.common.module.userinfo;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.anEmptyMap;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * GET /module/getInfo: the organisation the signed-in user belongs to.
 */
@SpringBootTest
@AutoConfigureMockMvc
class UserInfoConrtollerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * JUnit builds a new instance for each test method by default, so each test gets its own
     * nanoTime suffix.
     */
    private final String tag = "i" + System.nanoTime();

    private void member(String orgId, String userId, int userType) {
        // The key joins org, user and type, so one user can hold memberships in several
        // organisations or types without a key clash. Repeating the same triple would repeat the
        // key.
        jdbcTemplate.update("INSERT INTO K_ORGANIZATION_USER (ORG_USER_ID, ORG_ID, USER_ID, USER_TYPE) VALUES (?, ?, ?, ?)",
                orgId + userId + userType, orgId, userId, userType);
    }

    @Test
    void getInfoGivesTheOrgOfTheUsersMembership() throws Exception {
        jdbcTemplate.update("INSERT INTO K_ORGANIZATION (ORG_ID, ORG_NAME, SHORT_NAME, ORG_TYPE) VALUES (?, '第一党支部', '一支部', 2)", "o1" + tag);
        jdbcTemplate.update("INSERT INTO K_ORGANIZATION (ORG_ID, ORG_NAME, SHORT_NAME, ORG_TYPE) VALUES (?, '第二党支部', '二支部', 2)", "o2" + tag);
        jdbcTemplate.update("INSERT INTO K_USER (USER_ID, USER_NAME) VALUES (?, '张三')", "u1" + tag);
        // The type-2 membership in o2 is inserted before the type-1 membership in o1. Expecting o1
        // therefore shows the choice follows the user type, not insertion order.
        member("o2" + tag, "u1" + tag, 2);
        member("o1" + tag, "u1" + tag, 1);
        mockMvc.perform(get("/module/getInfo").header("X-User-Id", "u1" + tag))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.orgId").value("o1" + tag))
                .andExpect(jsonPath("$.data.orgName").value("第一党支部"))
                .andExpect(jsonPath("$.data.shortName").value("一支部"))
                .andExpect(jsonPath("$.data.userName").value("张三"));
    }

    @Test
    void getInfoIsEmptyWithoutMembershipOfType1OrWithoutUser() throws Exception {
        jdbcTemplate.update("INSERT INTO K_ORGANIZATION (ORG_ID, ORG_NAME, SHORT_NAME, ORG_TYPE) VALUES (?, '第三党支部', '三支部', 2)", "o3" + tag);
        // u3's type-1 membership in the same organisation must not count for u2.
        member("o3" + tag, "u2" + tag, 2);
        member("o3" + tag, "u3" + tag, 1);
        mockMvc.perform(get("/module/getInfo").header("X-User-Id", "u2" + tag)).andExpect(jsonPath("$.data", anEmptyMap()));
        // Without the header there is no user, and data is still an empty map rather than an
        // error.
        mockMvc.perform(get("/module/getInfo")).andExpect(jsonPath("$.data", anEmptyMap()));
    }
}
