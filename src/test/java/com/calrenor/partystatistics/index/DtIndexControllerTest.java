/*
 * Exercises the index category and index item HTTP endpoints through MockMvc in a full Spring Boot
 * context. Setup and checks go through IndexService, MetadataService and ReportAlgorithmService,
 * and the results are read from the JSON envelope ($.code, $.message, $.data, $.pageBean). Item
 * expressions refer to metadata fields as {fieldCode} and to other items as ${itemCode}, so each
 * test first registers the entity whose field codes its expressions use. Each test uses its own
 * category names, item codes and entities, so the tests do not see each other's rows.
 */
package com.calrenor.partystatistics.index;

import static com.calrenor.partystatistics.MetadataFixtures.addEntity;
import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithm;
import com.calrenor.partystatistics.algorithm.service.ReportAlgorithmService;
import com.calrenor.partystatistics.index.entity.IndexCategory;
import com.calrenor.partystatistics.index.service.IndexService;
import com.calrenor.partystatistics.metadata.service.MetadataService;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class DtIndexControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private IndexService indexService;

    @Autowired
    private MetadataService metadataService;

    @Autowired
    private ReportAlgorithmService algorithmService;

    /**
     * Creates a category that has only a name, under parentId, through the service instead of the
     * endpoint. It returns the id the service gives back, which later calls use as parentId,
     * indexCategoryId or ids.
     */
    private String addCategory(String parentId, String name) {
        IndexCategory category = new IndexCategory();
        category.setCategoryName(name);
        return indexService.addCategory(parentId, category);
    }

    /**
     * Expressions are sent URL-encoded in UTF-8, and the get endpoint later returns the plain
     * text, so the item endpoints decode itemExpression before storing it. For example, {b01002}
     * != nil is sent as %7Bb01002%7D+%21%3D+nil.
     */
    private static String encoded(String expression) {
        return URLEncoder.encode(expression, StandardCharsets.UTF_8);
    }

    @Test
    void categoryEndpoints() throws Exception {
        // Only code 0 is checked here. The new id is found on the next line by listing the root
        // children (parentId -1) and matching the name, and get() fails the test if no category
        // matches.
        mvc.perform(post("/partystatistics/index/category/add").param("parentId", "-1").param("categoryName", "分类甲"))
                .andExpect(jsonPath("$.code").value(0));
        IndexCategory parent = indexService.listAllCategory("-1").stream()
                .filter(c -> "分类甲".equals(c.getCategoryName())).findFirst().get();
        String firstChild = addCategory(parent.getIndexCategoryId(), "子类一");
        addCategory(parent.getIndexCategoryId(), "子类二");
        IndexCategory child = indexService.getCategory(firstChild);
        // A child's dataPath is its parent's path followed by the parent id. The parent sits at
        // root "-1", so the child's path is "-1/" plus the parent id.
        assertThat(child.getDataPath()).isEqualTo("-1/" + parent.getIndexCategoryId());

        // Children come back in insertion order and are numbered from 1 in orderNum.
        mvc.perform(get("/partystatistics/index/category/list").param("parentId", parent.getIndexCategoryId()))
                .andExpect(jsonPath("$.data[0].categoryName").value("子类一")).andExpect(jsonPath("$.data[0].orderNum").value(1))
                .andExpect(jsonPath("$.data[1].orderNum").value(2));
        mvc.perform(get("/partystatistics/index/category/tree").param("parentId", parent.getIndexCategoryId()))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].title").value("子类一")).andExpect(jsonPath("$.data[0].pid").value(parent.getIndexCategoryId()));
        // The request passes parentId -1, yet the check below shows the category stays under its
        // parent: the update applies the new name but not a new parent.
        mvc.perform(put("/partystatistics/index/category/update").param("indexCategoryId", firstChild)
                .param("categoryName", "改名").param("parentId", "-1")).andExpect(jsonPath("$.code").value(0));
        assertThat(indexService.getCategory(firstChild).getCategoryName()).isEqualTo("改名");
        assertThat(indexService.getCategory(firstChild).getParentId()).isEqualTo(parent.getIndexCategoryId());

        // Registers entity b01 with field b01002 so that the item's expression names a known
        // field. The item add below is not checked; it only gives the category an item for the
        // delete to remove.
        addEntity(metadataService, "b01", "实体b01", "b01002", "名称");
        mvc.perform(post("/partystatistics/index/item/add").param("indexCategoryId", firstChild).param("itemCode", "IDX-B0")
                .param("itemName", "指标").param("itemExpression", encoded("{b01002} != nil")));
        // Deleting the category also removes the items inside it, so the item code lookup returns
        // null afterwards.
        mvc.perform(delete("/partystatistics/index/category/delete").param("ids", firstChild)).andExpect(jsonPath("$.code").value(0));
        assertThat(indexService.getCategory(firstChild)).isNull();
        assertThat(indexService.getItemByCode("IDX-B0")).isNull();
    }

    @Test
    void itemEndpoints() throws Exception {
        addEntity(metadataService, "b02", "实体b02", "b02004", "组织类别");
        String categoryId = addCategory("-1", "分类乙");
        mvc.perform(post("/partystatistics/index/item/add").param("indexCategoryId", categoryId).param("itemCode", "IDX-B1")
                .param("itemName", "党委数").param("itemExpression", encoded("{b02004} == \"1\" && true")))
                .andExpect(jsonPath("$.code").value(0));
        // A second add with the same item code is refused with code -1 and a message containing
        // 已存在, even though its name and expression differ.
        mvc.perform(post("/partystatistics/index/item/add").param("indexCategoryId", categoryId).param("itemCode", "IDX-B1")
                .param("itemName", "重复").param("itemExpression", encoded("{b02004} == \"2\"")))
                .andExpect(jsonPath("$.code").value(-1)).andExpect(jsonPath("$.message", containsString("已存在")));
        // ${IDX-B1} refers to the item above by its code, so IDX-B1 must exist before this add.
        mvc.perform(post("/partystatistics/index/item/add").param("indexCategoryId", categoryId).param("itemCode", "IDX-B2")
                .param("itemName", "引用").param("itemExpression", encoded("${IDX-B1} || {b02004} == \"3\"")))
                .andExpect(jsonPath("$.code").value(0));

        // itemExplain is the expression with each {field} replaced by its field name, here 组织类别,
        // and && replaced by 并且. itemExpression keeps the decoded text as stored.
        mvc.perform(get("/partystatistics/index/item/get").param("itemCode", "IDX-B1"))
                .andExpect(jsonPath("$.data.itemExpression").value("{b02004} == \"1\" && true"))
                .andExpect(jsonPath("$.data.itemExplain").value("组织类别 == \"1\" 并且 true"));
        // ${IDX-B1} is explained as that item's name 党委数, and || as 或者.
        mvc.perform(get("/partystatistics/index/item/get").param("itemCode", "IDX-B2"))
                .andExpect(jsonPath("$.data.itemExplain").value("党委数 或者 组织类别 == \"3\""));
        mvc.perform(get("/partystatistics/index/item/list").param("categoryId", categoryId))
                .andExpect(jsonPath("$.data.length()").value(2)).andExpect(jsonPath("$.pageBean.count").value(2));

        String itemId = indexService.getItemByCode("IDX-B1").getItemId();
        // The request sends indexCategoryId -1, but the item stays in its category. The explain is
        // rebuilt from the new expression, so {b02004} == "9" becomes 组织类别 == "9".
        mvc.perform(put("/partystatistics/index/item/update").param("itemId", itemId).param("itemName", "党委个数")
                .param("itemExpression", encoded("{b02004} == \"9\"")).param("indexCategoryId", "-1"))
                .andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/partystatistics/index/item/get").param("itemCode", "IDX-B1"))
                .andExpect(jsonPath("$.data.itemExplain").value("组织类别 == \"9\""))
                .andExpect(jsonPath("$.data.indexCategoryId").value(categoryId));
        // An update that sends only itemName leaves the expression and the explain as they were.
        mvc.perform(put("/partystatistics/index/item/update").param("itemId", itemId).param("itemName", "党委总数"))
                .andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/partystatistics/index/item/get").param("itemCode", "IDX-B1"))
                .andExpect(jsonPath("$.data.itemName").value("党委总数"))
                .andExpect(jsonPath("$.data.itemExplain").value("组织类别 == \"9\""))
                .andExpect(jsonPath("$.data.itemExpression").value("{b02004} == \"9\""));

        // itemCodes is given twice, so both items are deleted in one request and the category ends
        // up empty.
        mvc.perform(delete("/partystatistics/index/item/delete").param("itemCodes", "IDX-B1", "IDX-B2"))
                .andExpect(jsonPath("$.code").value(0));
        assertThat(indexService.listItem(categoryId, null)).isEmpty();
    }

    @Test
    void listItemAvailableFlagsItemsAgainstTheAlgorithmsEntities() throws Exception {
        String org = addEntity(metadataService, "b03", "实体b03", "b03004", "组织类别");
        String member = addEntity(metadataService, "b04", "实体b04", "b04002", "性别");
        String categoryId = addCategory("-1", "分类丙");
        // Three items: one that uses b03 only, one that uses b03 and b04, and one that uses no
        // field.
        String[][] items = {{"IDX-B3", "{b03004} == '1'"}, {"IDX-B4", "{b03004} == '1' && {b04002} == '2'"}, {"IDX-B5", "true"}};
        for (String[] item : items) {
            mvc.perform(post("/partystatistics/index/item/add").param("indexCategoryId", categoryId).param("itemCode", item[0])
                    .param("itemName", item[0]).param("itemExpression", encoded(item[1])));
        }
        String orgOnly = addAlgorithm("ALG-B1", org);
        String both = addAlgorithm("ALG-B2", org, member);
        String none = addAlgorithm("ALG-B3");

        // The expected disabled flag at each position of the listItemAvailable result changes with
        // the entity set of the algorithm passed in: org only, both entities, or none.
        mvc.perform(get("/partystatistics/index/item/listItemAvailable").param("categoryId", categoryId).param("algorithmId", orgOnly))
                .andExpect(jsonPath("$.data[0].disabled").value(false))
                .andExpect(jsonPath("$.data[1].disabled").value(false))
                .andExpect(jsonPath("$.data[2].disabled").value(true));
        mvc.perform(get("/partystatistics/index/item/listItemAvailable").param("categoryId", categoryId).param("algorithmId", both))
                .andExpect(jsonPath("$.data[0].disabled").value(true))
                .andExpect(jsonPath("$.data[1].disabled").value(false));
        mvc.perform(get("/partystatistics/index/item/listItemAvailable").param("categoryId", categoryId).param("algorithmId", none))
                .andExpect(jsonPath("$.data[0].disabled").value(true))
                .andExpect(jsonPath("$.data[1].disabled").value(true));
    }

    /**
     * Adds an algorithm whose code is also its name, with condition "true", linked to the given
     * entity ids (none when only a code is passed). Returns the id the service assigns, which the
     * tests send as algorithmId.
     */
    private String addAlgorithm(String code, String... entityIds) {
        ReportAlgorithm algorithm = new ReportAlgorithm();
        algorithm.setAlgorithmCode(code);
        algorithm.setAlgorithmName(code);
        algorithm.setAlgorithmCondition("true");
        return algorithmService.addAlgorithm(algorithm, entityIds);
    }
}
