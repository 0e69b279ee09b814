/*
 * Checks the organization tree endpoints against rows written straight into ENTITY_D01 with
 * JdbcTemplate before each test. The rows form the tree T1 → T11, T12, T13 and T11 → T111. D01UID
 * holds the parent id, D01000 the path, D01002 the full name and D01003 the short name. T13 has
 * D01UP1 set to "1", and it is absent from every result below.
 */
package com.calrenor.partystatistics.orgTree;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class OrgTreeControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void orgs() {
        // Rows whose id starts with T are removed first, so the fixed ids can be inserted again
        // before each test.
        jdbcTemplate.update("DELETE FROM ENTITY_D01 WHERE D01ID LIKE 'T%'");
        String insert = "INSERT INTO ENTITY_D01 (D01ID, D01UID, D01UP1, D01000, D01002, D01003, D01004) VALUES (?, ?, ?, ?, ?, ?, ?)";
        jdbcTemplate.update(insert, "T1", null, "0", "T1", "中共甲市委员会", "甲市委", "1");
        jdbcTemplate.update(insert, "T11", "T1", "0", "T1/T11", "中共乙区委员会", "乙区委", "1");
        jdbcTemplate.update(insert, "T12", "T1", "0", "T1/T12", "中共丙县委员会", "丙县委", "1");
        jdbcTemplate.update(insert, "T111", "T11", "0", "T1/T11/T111", "乙区某支部", "某支部", "3");
        jdbcTemplate.update(insert, "T13", "T1", "1", "T1/T13", "中共丁区委员会", "丁区委", "1");
    }

    @Test
    void getTreeWithRoot() throws Exception {
        // With showRoot, T1 is the only top node, at level 1. T11 is not a leaf because T111 lies
        // under it, yet its children list is empty, so only the level directly below the root is
        // filled in.
        mvc.perform(post("/tree/entity/getTree").param("rootId", "T1").param("showRoot", "true"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].level").value(1))
                .andExpect(jsonPath("$.data[0].leaf").value(false))
                .andExpect(jsonPath("$.data[0].children.length()").value(2))
                .andExpect(jsonPath("$.data[0].children[0].id").value("T11"))
                .andExpect(jsonPath("$.data[0].children[0].level").value(2))
                .andExpect(jsonPath("$.data[0].children[0].leaf").value(false))
                .andExpect(jsonPath("$.data[0].children[0].children.length()").value(0))
                .andExpect(jsonPath("$.data[0].children[1].leaf").value(true))
                .andExpect(jsonPath("$.data[0].children[1].data.dataPath").value("T1/T12"));
    }

    @Test
    void getTreeWithoutRootAndGetDetail() throws Exception {
        // Without the root, its two live children become the top nodes, each at level 1 with pid
        // T1.
        mvc.perform(post("/tree/entity/getTree").param("rootId", "T1").param("showRoot", "false"))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].level").value(1))
                .andExpect(jsonPath("$.data[0].pid").value("T1"));
        // getDetail returns the direct children of startId, titled by their short name alone.
        mvc.perform(post("/tree/entity/getDetail").param("startId", "T11"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].title").value("某支部"))
                .andExpect(jsonPath("$.data[0].leaf").value(true));
    }

    @Test
    void searchTreeFindsOnlyMatchingOrgsNotDeleted() throws Exception {
        // 区委 matches only T11 (乙区委). T13 is excluded by its flag, and no other row's name contains
        // it. Search titles read as the short name followed by the full name in brackets.
        mvc.perform(get("/tree/entity/searchTree").param("orgName", "区委"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].id").value("T11"))
                .andExpect(jsonPath("$.data[0].title").value("乙区委(中共乙区委员会)"));
        // 乙区 matches T11 and T111 (乙区某支部). With pageSize 1, the second page holds only T111.
        mvc.perform(get("/tree/entity/searchTree").param("orgName", "乙区").param("pageSize", "1").param("currentPage", "2"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].id").value("T111"));
    }
}
