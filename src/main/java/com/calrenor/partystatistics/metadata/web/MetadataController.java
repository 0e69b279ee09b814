/*
 * Exposes the entity and field operations of MetadataService over HTTP under
 * /partystatistics/metadata. Spring binds request parameters straight into MetadataEntity,
 * MetadataEntityField or Page. The @ApiImplicitParam lists only document those parameters for
 * Swagger, and @ApiIgnore keeps the bound beans themselves out of the generated docs. Each handler
 * makes one service call and wraps the outcome: writes return JsonObject.SUCCESS, single reads
 * wrap the bean in a JsonObject, and lists return a JsonPageObject built from the same Page passed
 * to the service. Service exceptions, such as those for a duplicate code or column name, propagate
 * out of the handlers.
 */
package com.calrenor.partystatistics.metadata.web;

import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.web.json.JsonObject;
import com.calrenor.kduck.web.json.JsonPageObject;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.service.MetadataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/partystatistics/metadata")
@Api(tags = "实体元数据管理")
public class MetadataController {

    /**
     * Injected by Spring; every handler delegates to this one collaborator.
     */
    @Autowired
    private MetadataService metadataService;


    /**
     * 新增实体元数据
     * @param metadataEntity 实体信息
     * @return 响应信息
     */
    @PostMapping("/entity/add")
    @ApiOperation("新增实体元数据")
    @ApiImplicitParams({
            // entityCode must be sent, because the service rejects a null code; entityTableName is
            // also part of the service's duplicate check.
            @ApiImplicitParam(name = "entityTableName", value = "数据表名", paramType = "query"),
            @ApiImplicitParam(name = "entityCode", value = "试题编码", paramType = "query"),
            @ApiImplicitParam(name = "entityName", value = "实体中文描述", paramType = "query")
    })
    public JsonObject addEntity(@ApiIgnore MetadataEntity metadataEntity) {
        // The new entity ID returned by the service is discarded, so clients get only a success
        // flag.
        this.metadataService.addEntity(metadataEntity);
        return JsonObject.SUCCESS;
    }

    /**
     * 修改实体元数据
     * @param metadataEntity 实体信息（需包含实体ID）
     * @return 响应信息
     */
    @PutMapping("/entity/update")
    @ApiOperation("修改实体元数据")
    @ApiImplicitParams({
            // entityId selects the row to change; any entityCode sent is removed by the service
            // before the update, so it has no effect.
            @ApiImplicitParam(name = "entityId", value = "实体ID", paramType = "query"),
            @ApiImplicitParam(name = "entityTableName", value = "数据表名", paramType = "query"),
            @ApiImplicitParam(name = "entityCode", value = "试题编码", paramType = "query"),
            @ApiImplicitParam(name = "entityName", value = "实体中文描述", paramType = "query")
    })
    public JsonObject updateEntity(@ApiIgnore MetadataEntity metadataEntity) {
        this.metadataService.updateEntity(metadataEntity);
        return JsonObject.SUCCESS;
    }

    /**
     * 通过实体ID查看实体元数据
     * @param entityId 实体ID
     * @return 实体信息
     */
    @GetMapping("/entity/get")
    @ApiOperation("查看实体元数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "实体ID", paramType = "query")
    })
    public JsonObject getEntity(@RequestParam("entityId") String entityId) {
        // The bean is wrapped as the service returns it, with no not-found check here.
        MetadataEntity entity = this.metadataService.getEntity(entityId);
        return new JsonObject(entity);
    }

    /**
     * 删除实体元数据
     * @param ids 实体ID
     * @return 响应信息
     */
    @DeleteMapping("/entity/delete")
    @ApiOperation("删除实体元数据")
    @ApiImplicitParams({
            // Repeated parameters such as ids=a&ids=b bind to the array; the fields of each of
            // these entities are deleted with it in one transaction.
            @ApiImplicitParam(name = "ids", value = "实体ID", paramType = "query", allowMultiple = true)
    })
    public JsonObject deleteEntity(@RequestParam("ids") String[] ids) {
        this.metadataService.deleteEntity(ids);
        return JsonObject.SUCCESS;
    }

    /**
     * 查看所有实体元数据
     * @param page 分页
     * @return 实体信息
     */
    @GetMapping("/entity/list")
    @ApiOperation("列表实体元数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "实体ID", paramType = "query")
    })
    public JsonObject listEntity(@ApiIgnore Page page) {
        // The same Page instance goes to the service and then to JsonPageObject, so the response
        // describes the page the query ran with.
        List<MetadataEntity> entityList = this.metadataService.listEntity(page);
        return new JsonPageObject(page, entityList);
    }

    /**
     * 新增字段元数据
     * @param entityId 实体ID
     * @param entityField 字段信息
     * @return 响应信息
     */
    @PostMapping("/field/add")
    @ApiOperation("新增字段元数据")
    @ApiImplicitParams({
            // fieldTableName must be non-null and not yet used by a field of any entity, or the
            // service throws; entityId is read from its own required request parameter and set on
            // the field by the service.
            @ApiImplicitParam(name = "entityId", value = "实体ID", paramType = "query"),
            @ApiImplicitParam(name = "fieldName", value = "字段中文描述", paramType = "query"),
            @ApiImplicitParam(name = "fieldType", value = "字段类型（1 字符串，2 整数，3 日期，4 小数）", paramType = "query"),
            @ApiImplicitParam(name = "fieldTableName", value = "数据表字段名", paramType = "query"),
            @ApiImplicitParam(name = "fieldExplain", value = "字段说明", paramType = "query"),
            @ApiImplicitParam(name = "isKey", value = "是否主键", paramType = "query")
    })
    public JsonObject addField(@RequestParam("entityId") String entityId, @ApiIgnore MetadataEntityField entityField) {
        this.metadataService.addField(entityId, entityField);
        return JsonObject.SUCCESS;
    }

    /**
     * 修改字段元数据
     * @param entityField 字段信息（需包含字段ID）
     * @return 响应信息
     */
    @PostMapping("/field/update")
    @ApiOperation("修改字段元数据")
    @ApiImplicitParams({
            // Mapped to POST, unlike the PUT used for entity updates; fieldId selects the row, and
            // the service drops fieldTableName, so a field's column name stays as created.
            @ApiImplicitParam(name = "fieldId", value = "字段ID", paramType = "query"),
            @ApiImplicitParam(name = "entityId", value = "实体ID", paramType = "query"),
            @ApiImplicitParam(name = "fieldName", value = "字段中文描述", paramType = "query"),
            @ApiImplicitParam(name = "fieldType", value = "字段类型（1 字符串，2 整数，3 日期，4 小数）", paramType = "query"),
            @ApiImplicitParam(name = "fieldTableName", value = "数据表字段名", paramType = "query"),
            @ApiImplicitParam(name = "fieldExplain", value = "字段说明", paramType = "query"),
            @ApiImplicitParam(name = "isKey", value = "是否主键", paramType = "query")
    })
    public JsonObject updateField(@ApiIgnore MetadataEntityField entityField) {
        this.metadataService.updateField(entityField);
        return JsonObject.SUCCESS;
    }

    /**
     * 删除字段元数据
     * @param ids 字段ID
     * @return 响应信息
     */
    @DeleteMapping("/field/delete")
    @ApiOperation("删除字段元数据")
    @ApiImplicitParams({
            // The handler reads the IDs from the request parameter ids, repeated once per field;
            // deleting fields leaves their entity row in place.
            @ApiImplicitParam(name = "fieldId", value = "字段ID", paramType = "query", allowMultiple = true),
    })
    public JsonObject deleteField(@RequestParam("ids") String[] ids) {
        this.metadataService.deleteField(ids);
        return JsonObject.SUCCESS;
    }

    /**
     * 查看字段元数据
     * @param fieldId 字段ID
     * @return 字段信息
     */
    @GetMapping("/field/get")
    @ApiOperation("查看字段元数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "fieldId", value = "字段ID", paramType = "query"),
    })
    public JsonObject getField(@RequestParam("fieldId") String fieldId) {
        // Looks up a single field by its primary key and wraps it without a null check.
        MetadataEntityField field = this.metadataService.getField(fieldId);
        return new JsonObject(field);
    }

    /**
     * 条件查看所有字段元数据
     * @param entityId 实体ID
     * @param page 分页
     * @return 字段列表
     */
    @GetMapping("/field/list")
    @ApiOperation("列表字段元数据")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "entityId", value = "字段ID", paramType = "query"),
    })
    public JsonObject listField(@RequestParam("entityId") String entityId, @ApiIgnore Page page) {
        // entityId is a required request parameter, so a request without it fails binding before
        // the service is called.
        List<MetadataEntityField> fieldList = this.metadataService.listField(entityId, page);
        return new JsonPageObject(page, fieldList);
    }
}
