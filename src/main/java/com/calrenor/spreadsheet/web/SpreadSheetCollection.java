/*
 * Exposes spreadsheet and spreadsheet group management over HTTP under /module/spreadsheet:
 * creating, saving, enabling, publishing, deleting, reordering and listing. Each handler passes
 * its request parameters straight to SpreadsheetService or SpreadsheetGroupService and wraps the
 * outcome in a JsonObject. Paged listings hand the same Page object to the service and then to
 * JsonPageObject. The group-filtered and usable listings strip each sheet's SHEET_JSON before
 * responding.
 */
package com.calrenor.spreadsheet.web;

import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.web.annotation.ModelOperate;
import com.calrenor.kduck.web.annotation.ModelResource;
import com.calrenor.kduck.web.json.JsonObject;
import com.calrenor.kduck.web.json.JsonPageObject;
import com.calrenor.spreadsheet.service.Spreadsheet;
import com.calrenor.spreadsheet.service.SpreadsheetGroup;
import com.calrenor.spreadsheet.service.SpreadsheetGroupService;
import com.calrenor.spreadsheet.service.SpreadsheetService;
import com.calrenor.spreadsheet.template.TemplateModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "电子表格管理")
@ModelResource
@RestController
@RequestMapping("/module/spreadsheet")
public class SpreadSheetCollection {

    @Autowired
    private SpreadsheetService spreadsheetService;
    @Autowired
    private SpreadsheetGroupService spreadsheetGroupService;

    @ModelOperate
    @PostMapping("add")
    @ApiOperation(value = "初始化报表")
    public JsonObject add(@RequestBody TemplateModel templateModel) {
        // The body carries the template JSON and its sheet id; the response is an empty
        // JsonObject.
        spreadsheetService.saveSheet(templateModel.getJson(), templateModel.getSheetId());
        return new JsonObject();
    }


    @ModelOperate
    @GetMapping("getSpreadsheet")
    @ApiOperation(value = "根据sheetId获取对应报表")
    public JsonObject getSpreadsheet(String sheetId) {
        // Returns the full record, including its sheet JSON, unlike the paged and usable listings
        // below.
        Spreadsheet spreadsheet = spreadsheetService.get(sheetId);
        return new JsonObject(spreadsheet);
    }

    @ModelOperate
    @GetMapping("list")
    @ApiOperation(value = "根据groupCode获取对应报表")
    public JsonObject listSpreadsheet(String groupCode) {
        // The null first argument leaves that filter unset; the sheet JSON is not removed here.
        List<Spreadsheet> spreadsheets = spreadsheetService.listSpreadsheet(null, groupCode);
        return new JsonObject(spreadsheets);
    }


    @ModelOperate
    @GetMapping("listGroup")
    @ApiOperation(value = "上报报表分组")
    public JsonPageObject listGroup(String groupName, String sheetGroup, String groupId, Page page) {
        // The Page bound from the request is passed to the service and then into the response
        // object.
        List<SpreadsheetGroup> spreadsheetGroups = spreadsheetGroupService.list(groupName, sheetGroup, groupId, page);
        return new JsonPageObject(page, spreadsheetGroups);
    }

    @ModelOperate
    @PostMapping("createGroup")
    @ApiOperation(value = "创建报表分组")
    public JsonObject createGroup(SpreadsheetGroup spreadsheetGroup) {
        // Responds with the id returned by the service.
        String groupId = spreadsheetGroupService.create(spreadsheetGroup);
        return new JsonObject(groupId);
    }

    @ModelOperate
    @PutMapping("saveGroup")
    @ApiOperation(value = "保存报表分组")
    public JsonObject saveGroup(SpreadsheetGroup spreadsheetGroup) {
        // Responds with the id returned by the service after saving.
        String groupId = spreadsheetGroupService.save(spreadsheetGroup);
        return new JsonObject(groupId);
    }

    @ModelOperate
    @GetMapping("isEnableGroup")
    @ApiOperation(value = "报表分组是否启用")
    public JsonObject isEnableGroup(String groupId, String isEnable) {
        // The enable flag is forwarded as the raw string received.
        spreadsheetGroupService.isEnable(groupId, isEnable);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @DeleteMapping("deleteGroup")
    @ApiOperation(value = "删除报表分组")
    public JsonObject deleteGroup(String[] groupIds) {
        // Several ids can be sent at once; the whole array is passed to the service.
        spreadsheetGroupService.delete(groupIds);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @PostMapping("createSpreadSheet")
    @ApiOperation(value = "创建电子报表")
    public JsonObject createSpreadSheet(Spreadsheet spreadsheet) {
        // Responds with the new sheet's id from the service.
        String sheetId = spreadsheetService.create(spreadsheet);
        return new JsonObject(sheetId);
    }

    @ModelOperate
    @PutMapping("saveSpreadSheet")
    @ApiOperation(value = "保存修改报表")
    public JsonObject saveSpreadSheet(Spreadsheet spreadsheet) {
        String sheetId = spreadsheetService.save(spreadsheet);
        return new JsonObject(sheetId);
    }

    @ModelOperate
    @GetMapping("isEnableSpreadSheet")
    @ApiOperation(value = "电子报表是否启用")
    public JsonObject isEnableSpreadSheet(String sheetId, String isEnable) {
        // As with groups, the flag is passed through unparsed.
        spreadsheetService.isEnable(sheetId, isEnable);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @GetMapping("publishSpreadSheet")
    @ApiOperation(value = "电子报表发布")
    public JsonObject publishSpreadSheet(String sheetId) {
        // Only the sheet id is sent; the publishing itself is done by the service.
        spreadsheetService.publish(sheetId);
        return JsonObject.SUCCESS;
    }


    @ModelOperate
    @DeleteMapping("deleteSpreadSheet")
    @ApiOperation(value = "删除电子报表")
    public JsonObject publishSpreadSheet(String[] sheetId) {
        // Though the method shares the publish handler's name, this overload is mapped to DELETE
        // and hands the id array to the service's delete.
        spreadsheetService.delete(sheetId);
        return JsonObject.SUCCESS;
    }

    @ModelOperate
    @GetMapping("updateOrder")
    @ApiOperation(value = "电子报表拖拽排序")
    public JsonObject updateOrder(String sheetId1, String sheetId2) {
        // The two sheet ids are passed through in request order.
        spreadsheetService.updateOrder(sheetId1, sheetId2);
        return JsonObject.SUCCESS;
    }


    @ModelOperate
    @GetMapping("listSpreadSheet")
    @ApiOperation(value = "根据sheetGroup获取对应的报表")
    public JsonPageObject listSpreadsheetPage( String sheetGroup, Page page) {
        // Without @RequestParam, a missing sheetGroup binds as null instead of failing the
        // request.
        List<Spreadsheet> spreadsheets = spreadsheetService.listSpreadsheet(null, sheetGroup,page);
        for (Spreadsheet spreadsheet : spreadsheets) {
            // Removing SHEET_JSON keeps the listing from returning each template body.
            spreadsheet.remove(Spreadsheet.SHEET_JSON);
        }
        return new JsonPageObject(page, spreadsheets);
    }

    @ModelOperate
    @GetMapping("listUsableSpreadsheet")
    @ApiOperation(value = "根据sheetGroup获取可用的报表")
    public JsonObject listUsableSpreadsheet(@RequestParam("sheetGroup") String sheetGroup) {
        // @RequestParam makes sheetGroup required, so Spring rejects a request without it before
        // this runs.
        List<Spreadsheet> spreadsheets = spreadsheetService.listUsableSpreadsheet(sheetGroup);
        for (Spreadsheet spreadsheet : spreadsheets) {
            // As in the paged listing, each template body is dropped from the response.
            spreadsheet.remove(Spreadsheet.SHEET_JSON);
        }
        return new JsonObject(spreadsheets);
    }
}
