/*
 * Exposes the organisation tree over HTTP, passing request parameters straight to EntityD01Service
 * and wrapping each result in a JsonObject.
 */
package com.calrenor.partystatistics.orgTree.web;

import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.kduck.web.json.JsonObject;
import com.calrenor.partystatistics.orgTree.entity.GetTreeResponse;
import com.calrenor.partystatistics.orgTree.service.EntityD01Service;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**描述：实体表组织树
 */
@RestController
@Api(tags = "实体表组织树")
public class OrgTreeController {
    /**
     * Field-injected by Spring; every endpoint below depends on it being set.
     */
    @Autowired
    EntityD01Service entityD01Service;

    @PostMapping("/tree/entity/getTree")
    @ApiOperation(value = "获取组织树")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "rootId", value = "报表Id", required = true, paramType = "query"),
            @ApiImplicitParam(name = "showRoot", value = "包含根组织", required = true, paramType = "query")
    })
    public JsonObject getTree(@RequestParam("rootId") String rootId, Boolean showRoot) {
        List<GetTreeResponse> data = entityD01Service.getTree(rootId, showRoot);
        return new JsonObject(data);
    }

    /**
     * Page is not a simple type, so Spring fills it from same-named request parameters.
     */
    @GetMapping("/tree/entity/searchTree")
    @ApiOperation(value = "搜索组织树")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgName", value = "组织名称", required = true, paramType = "query"),
    })
    public JsonObject searchTree(@RequestParam("orgName") String orgName, Page page) {
        // Results arrive already reshaped by the service into id, title and dataPath entries.
        ValueMapList valueMaps = entityD01Service.searchTree(orgName, page);
        return new JsonObject(valueMaps);
    }

    /**
     * Returns the direct children of startId as level-1 nodes; id is passed on to the service as
     * received.
     */
    @PostMapping("/tree/entity/getDetail")
    @ApiOperation(value = "搜索组织树")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "startId", value = "上级id", required = true, paramType = "query"),
            @ApiImplicitParam(name = "id", value = "id", required = true, paramType = "query"),
    })
    public JsonObject getDetail(@RequestParam("startId") String startId, String id) {
        List<GetTreeResponse> getTreeResponses = entityD01Service.getDetail(startId, id);
        return new JsonObject(getTreeResponses);
    }
}
