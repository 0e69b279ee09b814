/*
 * Stand-in for the kduck data dictionary module's DictDataItem: one item of a dictionary, a row of
 * K_DICT_DATA_ITEM. Written from its callers in this program.
 */
package com.calrenor.kduck.module.datadictionary.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

public class DictDataItem extends ValueMap {

    /** 字典编码 */
    public static final String DICT_CODE = "dictCode";
    /** 字典项编码 */
    public static final String ITEM_CODE = "itemCode";
    /** 字典项名称 */
    public static final String ITEM_NAME = "itemName";
    /** 排序号 */
    public static final String ORDER_NUM = "orderNum";

    public DictDataItem() {
    }

    public DictDataItem(Map<String, Object> map) {
        super(map);
    }

    public String getItemCode() {
        return super.getValueAsString(ITEM_CODE);
    }

    public String getItemName() {
        return super.getValueAsString(ITEM_NAME);
    }

    public Integer getOrderNum() {
        return super.getValueAsInteger(ORDER_NUM);
    }
}
