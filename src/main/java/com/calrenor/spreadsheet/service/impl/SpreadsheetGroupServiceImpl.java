/*
 * Implements spreadsheet-group storage on top of DefaultService. Listing runs a filtered group
 * query that always leaves out groups whose is_enable holds SheetStateEnum.STOP's value. It then
 * runs one count query per group to attach how many non-stopped sheets share that group's
 * sheetGroup. create and save both require a non-blank sheetGroup and must pass verifySheetGroup,
 * which reuses the same group query, before writing. delete keeps the rows and sets the STOP
 * value, which hides those groups from listing and from the uniqueness check.
 */
package com.calrenor.spreadsheet.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.dao.sqlbuilder.UpdateBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.spreadsheet.service.Spreadsheet;
import com.calrenor.spreadsheet.service.SpreadsheetGroup;
import com.calrenor.spreadsheet.service.SpreadsheetGroupService;
import com.calrenor.spreadsheet.service.SpreadsheetService;
import com.calrenor.spreadsheet.template.constent.SheetStateEnum;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SpreadsheetGroupServiceImpl extends DefaultService implements SpreadsheetGroupService {

    @Override
    public List<SpreadsheetGroup> list(String groupName, String sheetGroup, String groupId, Page page) {

        List<SpreadsheetGroup> groupList = this.listSpreadsheetGroups(groupName, sheetGroup, groupId, page);

        if(groupList.isEmpty()){
            return groupList;
        }

        for (SpreadsheetGroup spreadsheetGroup : groupList) {
            BeanEntityDef entityDef = super.getEntityDef(SpreadsheetService.SHEET_CODE);

            // isEnableNot is only a parameter name, bound to STOP's value and used by the
            // NOT_EQUALS condition below, so stopped sheets are not counted.
            Map<String, Object> param = ParamMap.create(Spreadsheet.SHEET_GROUP, spreadsheetGroup.getSheetGroup()).set("isEnableNot", SheetStateEnum.STOP.getValue()).toMap();

            SelectBuilder countBuilder = new SelectBuilder(entityDef, param);

            countBuilder.where().and("sheet_group", ConditionBuilder.ConditionType.EQUALS, Spreadsheet.SHEET_GROUP)
                    .and("is_enable", ConditionBuilder.ConditionType.NOT_EQUALS, "isEnableNot");

            long count = super.count(countBuilder.build());
            // Stored under a plain sheetCount key, not one of SpreadsheetGroup's constants.
            spreadsheetGroup.put("sheetCount", count);
        }

        return groupList;
    }

    private List<SpreadsheetGroup> listSpreadsheetGroups(String groupName, String sheetGroup, String groupId, Page page){

        BeanEntityDef entityDef = super.getEntityDef(SpreadsheetGroupService.TABLE_CODE);

        Map<String, Object> param = ParamMap.create(SpreadsheetGroup.GROUP_NAME, groupName).set(SpreadsheetGroup.SHEET_GROUP, sheetGroup).set(SpreadsheetGroup.GROUP_ID, groupId)
                .set("isEnableNot", SheetStateEnum.STOP.getValue()).toMap();

        SelectBuilder selectBuilder = new SelectBuilder(entityDef, param);

        // Group names match by CONTAINS and sheetGroup by EQUALS; the STOP exclusion is added on
        // every call, including the duplicate check.
        selectBuilder.where().and("group_name", ConditionBuilder.ConditionType.CONTAINS, SpreadsheetGroup.GROUP_NAME)
                .and("is_Enable",ConditionBuilder.ConditionType.NOT_EQUALS,"isEnableNot")
                .and("sheet_group", ConditionBuilder.ConditionType.EQUALS, SpreadsheetGroup.SHEET_GROUP);

        return super.listForBean(selectBuilder.build() ,page, SpreadsheetGroup::new);
    }

    @Override
    public String create(SpreadsheetGroup spreadsheetGroup) {

        if(StringUtils.isBlank(spreadsheetGroup.getSheetGroup())){
            throw new RuntimeException("sheetGroup不能为空");
        }

        // A groupId already set on the bean switches verifySheetGroup to its update-style check.
        if(!verifySheetGroup(spreadsheetGroup.getGroupId(),spreadsheetGroup.getSheetGroup())){
            throw new RuntimeException("sheetGroup重复");
        }

        // Only create stamps createTime; save passes the bean as given.
        spreadsheetGroup.setCreateTime(new Date());

        return super.add(TABLE_CODE, spreadsheetGroup).toString();
    }

    @Override
    public String save(SpreadsheetGroup spreadsheetGroup) {

        if(StringUtils.isBlank(spreadsheetGroup.getSheetGroup())){
            throw new RuntimeException("sheetGroup不能为空");
        }

        if(!verifySheetGroup(spreadsheetGroup.getGroupId(),spreadsheetGroup.getSheetGroup())){
            throw new RuntimeException("sheetGroup重复");
        }


        super.update(TABLE_CODE,spreadsheetGroup);

        return spreadsheetGroup.getGroupId();
    }

    @Override
    public void isEnable(String groupId, String isEnable) {

        // A fresh bean carrying just the id and the flag is handed to update, not a group loaded
        // first.
        SpreadsheetGroup spreadsheetGroup = new SpreadsheetGroup();

        spreadsheetGroup.setGroupId(groupId);
        spreadsheetGroup.setIsEnable(isEnable);

        super.update(TABLE_CODE, spreadsheetGroup);
    }

    @Override
    public void delete(String[] groupIds) {

        // STOP's value goes in under isEnable, and the ids go in under groupIds, which the IN
        // condition below binds to group_id; rows are kept and only their flag changes.
        UpdateBuilder updateBuilder = new UpdateBuilder(super.getEntityDef(TABLE_CODE), ParamMap.create("groupIds", groupIds).set("isEnable",SheetStateEnum.STOP.getValue()).toMap());

        updateBuilder.where("group_id", ConditionBuilder.ConditionType.IN, "groupIds");

        super.executeUpdate(updateBuilder.build());

    }

    /**
     * Returns true when sheetGroup is free for the given group. With a groupId (save), it is false
     * if two or more non-stopped groups match, or if exactly one matches and it is a different
     * group. For example, saving g1 with code A while only g2 holds A finds one row with id g2, so
     * the result is false. Without a groupId (create), it is false if any non-stopped group
     * already holds the code. Stopped groups never count, so their codes can be reused.
     */
    public Boolean verifySheetGroup(String groupId, String sheetGroup){

        if(StringUtils.isNotBlank(groupId)){

            List<SpreadsheetGroup> groupList = this.listSpreadsheetGroups(null, sheetGroup,groupId,null);

            if(groupList.size() > 1){
                return false;
            } else if (groupList.size() == 1 && !groupList.get(0).getGroupId().equals(groupId)) {
                return false;
            }

        }else{
            List<SpreadsheetGroup> groupList = this.listSpreadsheetGroups(null, sheetGroup,null,null);

            if(groupList.size() >= 1){
                return false;
            }

        }

        return true;

    }

}
