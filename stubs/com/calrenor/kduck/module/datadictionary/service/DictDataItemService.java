/*
 * Stand-in for the kduck data dictionary module's DictDataItemService: the items of a dictionary,
 * read from the table K_DICT_DATA_ITEM (schema.sql seeds KZ27A party positions and DM15 nations).
 */
package com.calrenor.kduck.module.datadictionary.service;

import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.service.DefaultService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DictDataItemService extends DefaultService {

    public static final String CODE_DICT_DATA_ITEM = "K_DICT_DATA_ITEM";

    /**
     * The items of the dictionary, by order number.
     */
    public List<DictDataItem> listDictDataItem(String dictCode) {
        SelectBuilder builder = new SelectBuilder(getEntityDef(CODE_DICT_DATA_ITEM), ParamMap.create(DictDataItem.DICT_CODE, dictCode).toMap());
        builder.where().and("DICT_CODE", ConditionBuilder.ConditionType.EQUALS, DictDataItem.DICT_CODE, true)
                .orderBy().asc("ORDER_NUM");
        return listForBean(builder.build(), DictDataItem::new);
    }

    /**
     * The item of that code in the dictionary, or null. This stand-in keeps one dictionary for all,
     * so the scope argument is not read.
     */
    public DictDataItem getDictDataItemByCode(String dictCode, String itemCode, String scope) {
        SelectBuilder builder = new SelectBuilder(getEntityDef(CODE_DICT_DATA_ITEM),
                ParamMap.create(DictDataItem.DICT_CODE, dictCode).set(DictDataItem.ITEM_CODE, itemCode).toMap());
        builder.where().and("DICT_CODE", ConditionBuilder.ConditionType.EQUALS, DictDataItem.DICT_CODE, true)
                .and("ITEM_CODE", ConditionBuilder.ConditionType.EQUALS, DictDataItem.ITEM_CODE, true);
        return getForBean(builder.build(), DictDataItem::new);
    }
}
