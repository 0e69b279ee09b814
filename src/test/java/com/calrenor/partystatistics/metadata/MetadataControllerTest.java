/*
 * Checks the metadata entity and field endpoints through MockMvc, and the relation methods of
 * MetadataService directly, in a full Spring Boot context. The tests fix which inputs count as
 * duplicates, which values an update leaves unchanged, and that deleting an entity also deletes
 * its fields. Each test uses its own entity codes, so the tests do not see each other's rows.
 */
package com.calrenor.partystatistics.metadata;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityRelation;
import com.calrenor.partystatistics.metadata.service.MetadataService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class MetadataControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private MetadataService metadataService;

    /**
     * Adds an entity through the service with table name entity_<code> and name 实体<code>, and
     * returns its new id. fieldByEntityCodeAndRelations depends on that name format when it checks
     * getEntityName.
     */
    private String addEntity(String code) {
        MetadataEntity entity = new MetadataEntity();
        entity.setEntityCode(code);
        entity.setEntityTableName("entity_" + code);
        entity.setEntityName("实体" + code);
        return metadataService.addEntity(entity);
    }

    @Test
    void entityEndpoints() throws Exception {
        mvc.perform(post("/partystatistics/metadata/entity/add").param("entityTableName", "entity_m01")
                .param("entityCode", "m01").param("entityName", "组织")).andExpect(jsonPath("$.code").value(0));
        String id = metadataService.getEntityByCode("m01").getEntityId();
        // The request sends a new entityCode, but the get below still shows m01: the update
        // changes the name and keeps the code.
        mvc.perform(put("/partystatistics/metadata/entity/update").param("entityId", id)
                .param("entityName", "党组织").param("entityCode", "changed")).andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/partystatistics/metadata/entity/get").param("entityId", id))
                .andExpect(jsonPath("$.data.entityName").value("党组织"))
                .andExpect(jsonPath("$.data.entityCode").value("m01"));
        // With currentPage 1 and pageSize 1, only one entity comes back however many exist, and
        // pageBean echoes the page size.
        mvc.perform(get("/partystatistics/metadata/entity/list").param("currentPage", "1").param("pageSize", "1"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.pageBean.pageSize").value(1));

        // A field is added first so the delete can show that removing the entity removes its
        // fields too.
        metadataService.addField(id, field(id, "m01002"));
        mvc.perform(delete("/partystatistics/metadata/entity/delete").param("ids", id)).andExpect(jsonPath("$.code").value(0));
        assertThat(metadataService.getEntity(id)).isNull();
        assertThat(metadataService.listField(id, null)).isEmpty();
    }

    @Test
    void entityMistakesComeBackAsErrors() throws Exception {
        addEntity("m02");
        // This has the same table name and code as the entity added above, so the add is refused
        // with 实体重复.
        mvc.perform(post("/partystatistics/metadata/entity/add").param("entityTableName", "entity_m02").param("entityCode", "m02"))
                .andExpect(jsonPath("$.code").value(-1)).andExpect(jsonPath("$.message", containsString("实体重复")));
        // Without an entityCode the add fails with exactly this message.
        mvc.perform(post("/partystatistics/metadata/entity/add").param("entityTableName", "entity_m02"))
                .andExpect(jsonPath("$.code").value(-1)).andExpect(jsonPath("$.message").value("元数据实体编码不能为空"));
        // the same code on another table is no clash
        mvc.perform(post("/partystatistics/metadata/entity/add").param("entityTableName", "entity_other").param("entityCode", "m02"))
                .andExpect(jsonPath("$.code").value(0));
    }

    @Test
    void fieldEndpoints() throws Exception {
        String entityId = addEntity("m03");
        mvc.perform(post("/partystatistics/metadata/field/add").param("entityId", entityId).param("fieldName", "名称")
                .param("fieldTableName", "m03002").param("fieldType", "string")).andExpect(jsonPath("$.code").value(0));
        // A second field with the same fieldTableName on the same entity is refused with 表字段重复,
        // even though no fieldName is sent.
        mvc.perform(post("/partystatistics/metadata/field/add").param("entityId", entityId).param("fieldTableName", "m03002"))
                .andExpect(jsonPath("$.code").value(-1)).andExpect(jsonPath("$.message", containsString("表字段重复")));
        String fieldId = metadataService.listField(entityId, null).get(0).getFieldId();
        // This update goes over POST. It applies the new fieldName but keeps fieldTableName, as
        // the get below shows.
        mvc.perform(post("/partystatistics/metadata/field/update").param("fieldId", fieldId).param("fieldName", "全称")
                .param("fieldTableName", "m03999")).andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/partystatistics/metadata/field/get").param("fieldId", fieldId))
                .andExpect(jsonPath("$.data.fieldName").value("全称"))
                .andExpect(jsonPath("$.data.fieldTableName").value("m03002"));
        mvc.perform(get("/partystatistics/metadata/field/list").param("entityId", entityId))
                .andExpect(jsonPath("$.data.length()").value(1)).andExpect(jsonPath("$.pageBean.count").value(1));
        mvc.perform(delete("/partystatistics/metadata/field/delete").param("ids", fieldId)).andExpect(jsonPath("$.code").value(0));
        assertThat(metadataService.getField(fieldId)).isNull();
    }

    @Test
    void fieldByEntityCodeAndRelations() {
        String first = addEntity("m04");
        String second = addEntity("m05");
        String outside = addEntity("m06");
        metadataService.addField(first, field(first, "m04002"));
        // Looking up by entity code and field column returns the field with its entity's name
        // filled in. It returns null when the column belongs to another entity.
        assertThat(metadataService.getField("m04", "m04002").getEntityName()).isEqualTo("实体m04");
        assertThat(metadataService.getField("m05", "m04002")).isNull();
        // This field carries no entityId, yet it is counted under first: the id passed to addField
        // decides the owning entity.
        metadataService.addField(first, field(null, "m04003"));
        assertThat(metadataService.listField(first, null)).hasSize(2);

        // Two relations start from first, one to second and one to outside. addRelation returns
        // the new relation's id.
        String relationId = metadataService.addRelation(first, relation(second));
        metadataService.addRelation(first, relation(outside));
        MetadataEntityRelation changed = metadataService.getRelation(relationId);
        changed.setRelationCondition("m04.id = m05.id");
        metadataService.updateRelation(changed);
        assertThat(metadataService.getRelation(relationId).getRelationCondition()).isEqualTo("m04.id = m05.id");
        // only relations with both ends among the given entities
        assertThat(metadataService.listRelation(new String[]{first, second})).hasSize(1);
        // Listing by the source entity alone returns both relations; after deleting one by id, one
        // is left.
        assertThat(metadataService.listRelation(first, null)).hasSize(2);
        metadataService.deleteRelation(new String[]{relationId});
        assertThat(metadataService.listRelation(first, null)).hasSize(1);
    }

    /**
     * Builds an unsaved field with the given column and the name 字段<column>. entityId may be null.
     */
    private static MetadataEntityField field(String entityId, String fieldTableName) {
        MetadataEntityField field = new MetadataEntityField();
        field.setEntityId(entityId);
        field.setFieldTableName(fieldTableName);
        field.setFieldName("字段" + fieldTableName);
        return field;
    }

    /**
     * Builds a relation that holds only its target entity. The source is the entity id passed to
     * addRelation.
     */
    private static MetadataEntityRelation relation(String relationEntityId) {
        MetadataEntityRelation relation = new MetadataEntityRelation();
        relation.setRelationEntityId(relationEntityId);
        return relation;
    }
}
