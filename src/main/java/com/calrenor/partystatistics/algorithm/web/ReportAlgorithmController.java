/*
 * Exposes the algorithm service over HTTP under /partystatistics/algorithm, with one endpoint per
 * service method except listRelationEntity. Spring binds request parameters into a
 * ReportAlgorithm, and entity IDs arrive as a repeated entityIds parameter. Each write returns the
 * shared success object, while reads wrap their result in JSON. The Swagger annotations describe
 * the query parameters for the API docs, and ApiIgnore keeps the bound entity itself out of them.
 */
package com.calrenor.partystatistics.algorithm.web;

import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.web.json.JsonObject;
import com.calrenor.kduck.web.json.JsonPageObject;
import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithm;
import com.calrenor.partystatistics.algorithm.service.ReportAlgorithmService;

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

/**
 * @description: 算法相关接口
 */
@RestController
@RequestMapping("/partystatistics/algorithm")
@Api(tags = "报表算法")
public class ReportAlgorithmController {

    @Autowired
    private ReportAlgorithmService algorithmService;

    /**
     * No algorithm ID is sent; the service reads it from the saved record, and this handler
     * discards the returned ID, so the caller only gets success.
     */
    @PostMapping("/add")
    @ApiOperation(value = "新增报表算法")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "algorithmName", value = "算法名称", paramType = "query"),
            @ApiImplicitParam(name = "algorithmCode", value = "算法编码", paramType = "query"),
            @ApiImplicitParam(name = "algorithmCondition", value = "算法条件", paramType = "query"),
            @ApiImplicitParam(name = "entityIds", value = "公式相关实体", paramType = "query", allowMultiple = true),
    })
    public JsonObject addAlgorithm(@ApiIgnore ReportAlgorithm reportAlgorithm,@RequestParam("entityIds") String[] entityIds){
        this.algorithmService.addAlgorithm(reportAlgorithm, entityIds);
        return JsonObject.SUCCESS;
    }

    /**
     * algorithmId picks the row to update and the relation rows to replace; entityIds becomes the
     * full set of links, so any entity left out loses its link.
     */
    @PutMapping("/update")
    @ApiOperation(value = "修改报表算法")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "algorithmId", value = "算法ID", paramType = "query"),
            @ApiImplicitParam(name = "algorithmName", value = "算法名称", paramType = "query"),
            @ApiImplicitParam(name = "algorithmCode", value = "算法编码", paramType = "query"),
            @ApiImplicitParam(name = "algorithmCondition", value = "算法条件", paramType = "query"),
            @ApiImplicitParam(name = "entityIds", value = "公式相关实体", paramType = "query", allowMultiple = true),
    })
    public JsonObject updateAlgorithm(@ApiIgnore ReportAlgorithm reportAlgorithm, @RequestParam("entityIds") String[] entityIds){
        this.algorithmService.updateAlgorithm(reportAlgorithm, entityIds);
        return JsonObject.SUCCESS;
    }

    /**
     * Each ids value goes to the service as an algorithm ID, which removes those algorithms along
     * with their relation rows.
     */
    @DeleteMapping("/delete")
    @ApiOperation(value = "删除报表算法")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "公式相关实体", paramType = "query", allowMultiple = true),
    })
    public JsonObject deleteAlgorithm(@RequestParam("ids") String[] ids) {
        this.algorithmService.deleteAlgorithm(ids);
        return JsonObject.SUCCESS;
    }

    /**
     * algorithmId binds from the request parameter of the same name; the response includes the
     * related entity list, without field lists.
     */
    @GetMapping("/get")
    @ApiOperation(value = "查看报表算法")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "algorithmId", value = "算法ID", paramType = "query"),
    })
    public JsonObject getAlgorithm(String algorithmId) {
        ReportAlgorithm algorithm = this.algorithmService.getAlgorithm(algorithmId);
        return new JsonObject(algorithm);
    }

    @GetMapping("/list")
    @ApiOperation(value = "列表报表算法")
    public JsonObject listAlgorithm(Page page) {
        // page carries the paging request in and is returned with the
        // list inside JsonPageObject.
        List<ReportAlgorithm> reportAlgorithmList = this.algorithmService.listAlgorithm(page);
        return new JsonPageObject(page, reportAlgorithmList);
    }

}
