/*
 * Drives the algorithm endpoints through MockMvc from add through get, update and list to delete,
 * checking results both in the JSON responses and through ReportAlgorithmService. A condition
 * refers to entity fields in braces, and the stored explanation replaces each with the field's
 * name, so the two entities are created first with addEntity. A response code of 0 marks success
 * and -1 a failed lookup.
 */
package com.calrenor.partystatistics.algorithm;

import static com.calrenor.partystatistics.MetadataFixtures.addEntity;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calrenor.kduck.service.Page;
import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithm;
import com.calrenor.partystatistics.algorithm.service.ReportAlgorithmService;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.service.MetadataService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ReportAlgorithmControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private MetadataService metadataService;

    @Autowired
    private ReportAlgorithmService algorithmService;

    @Test
    void algorithmEndpoints() throws Exception {
        // Two entities whose field codes a01004 and a02002 appear in the condition; entityIds
        // links both to the algorithm.
        String first = addEntity(metadataService, "a01", "实体a01", "a01004", "组织类别");
        String second = addEntity(metadataService, "a02", "实体a02", "a02002", "性别");
        mvc.perform(post("/partystatistics/algorithm/add").param("algorithmName", "算法一").param("algorithmCode", "ALG-A")
                .param("algorithmCondition", "{a01004} == '1' && {a02002} == '2'").param("entityIds", first, second))
                .andExpect(jsonPath("$.code").value(0));
        // The algorithm is found again by its code in the unpaged list to get its id; its
        // explanation shows {a01004} turned into 组织类别 and && into 并且.
        ReportAlgorithm added = algorithmService.listAlgorithm(null).stream()
                .filter(a -> "ALG-A".equals(a.getAlgorithmCode())).findFirst().get();
        assertThat(added.getConditionExplain()).isEqualTo("组织类别 == '1' 并且 性别 == '2'");
        String id = added.getAlgorithmId();

        mvc.perform(get("/partystatistics/algorithm/get").param("algorithmId", id))
                .andExpect(jsonPath("$.data.relationEntityList.length()").value(2));
        // Update replaces name, condition and related entities: afterwards only a02 is related,
        // with its single field a02002, and the explanation follows the new condition.
        mvc.perform(put("/partystatistics/algorithm/update").param("algorithmId", id).param("algorithmName", "算法二")
                .param("algorithmCondition", "{a02002} == '1'").param("entityIds", second))
                .andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/partystatistics/algorithm/get").param("algorithmId", id))
                .andExpect(jsonPath("$.data.algorithmName").value("算法二"))
                .andExpect(jsonPath("$.data.conditionExplain").value("性别 == '1'"))
                .andExpect(jsonPath("$.data.relationEntityList[0].entityCode").value("a02"));
        List<MetadataEntity> related = algorithmService.listRelationEntity(id);
        assertThat(related.get(0).getEntityFieldList()).extracting(MetadataEntityField::getFieldTableName).containsExactly("a02002");

        // A page of size 1 returns one algorithm while its count holds the total, which the list
        // endpoint with pageSize 50 must report as well.
        Page page = new Page();
        page.setPageSize(1);
        assertThat(algorithmService.listAlgorithm(page)).hasSize(1);
        mvc.perform(get("/partystatistics/algorithm/list").param("pageSize", "50"))
                .andExpect(jsonPath("$.pageBean.count").value(page.getCount()));

        // Delete also removes the entity relations, and getting the id afterwards answers with
        // code -1.
        mvc.perform(delete("/partystatistics/algorithm/delete").param("ids", id)).andExpect(jsonPath("$.code").value(0));
        assertThat(algorithmService.listRelationEntity(id)).isEmpty();
        mvc.perform(get("/partystatistics/algorithm/get").param("algorithmId", id)).andExpect(jsonPath("$.code").value(-1));
    }
}
