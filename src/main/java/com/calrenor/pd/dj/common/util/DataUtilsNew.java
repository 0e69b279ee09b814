/*
 * Offers dictionary items for a dictionary code as a static call, delegating to
 * DictDataItemService, which Spring stores in a static field through the instance setter; calls
 * made before injection have no service to use.
 */
package com.calrenor.pd.dj.common.util;

import com.calrenor.kduck.module.datadictionary.service.DictDataItem;
import com.calrenor.kduck.module.datadictionary.service.DictDataItemService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 数据字典工具
 */
@Component
public class DataUtilsNew {

    private static DictDataItemService dictDataItemService;

    @Autowired
    public void setDictDataItemService(DictDataItemService dictDataItemService) {
        DataUtilsNew.dictDataItemService = dictDataItemService;
    }

    /**
     * 字典的全部字典项，按排序号
     */
    public static List<DictDataItem> getDictDataItemList(String dictCode) {
        return dictDataItemService.listDictDataItem(dictCode);
    }
}
