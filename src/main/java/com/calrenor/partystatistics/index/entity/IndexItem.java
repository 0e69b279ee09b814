/*
 * Index item entity backed by a ValueMap, with no fields of its own. Each getter and setter reads
 * or writes one fixed string key in that map. An item belongs to a category through
 * indexCategoryId, is named and coded by itemName and itemCode, and keeps its formula in
 * itemExpression as plain text. It also holds an explanation, the code of a related entity, and a
 * disabled flag. The setters store values as given, with no checks, and the getters convert the
 * stored value through the map's typed accessors.
 */
package com.calrenor.partystatistics.index.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

public class IndexItem extends ValueMap {

    //指标id
    private static final String ITEM_ID = "itemId";
    //分类id
    private static final String INDEX_CATEGORY_ID = "indexCategoryId";
    //指标名称
    private static final String ITEM_NAME = "itemName";
    //指标编码
    private static final String ITEM_CODE = "itemCode";
    //指标公式
    private static final String ITEM_EXPRESSION = "itemExpression";
    //指标解释
    private static final String ITEM_EXPLAIN = "itemExplain";
    //关联实体编码
    private static final String RELATION_ENTITY_CODE = "relationEntityCode";

    /**
     * Map key for the disabled flag, read and written as a Boolean.
     */
    private static final String DISABLED = "disabled";

    public IndexItem() { super(); }

    /**
     * Wraps an existing map of values, such as a loaded record, so the getters read those keys
     * directly.
     */
    public IndexItem(Map<String, Object> map) { super(map); }

    public void setItemId(String itemId) { super.setValue(ITEM_ID, itemId); }

    public String getItemId() { return super.getValueAsString(ITEM_ID); }

    public void setIndexCategoryId(String indexCategoryId) { super.setValue(INDEX_CATEGORY_ID, indexCategoryId); }

    public String getIndexCategoryId() { return super.getValueAsString(INDEX_CATEGORY_ID); }

    public void setItemName(String itemName) { super.setValue(ITEM_NAME, itemName); }

    public String getItemName() { return super.getValueAsString(ITEM_NAME); }

    public void setItemCode(String itemCode) { super.setValue(ITEM_CODE, itemCode); }

    public String getItemCode() { return super.getValueAsString(ITEM_CODE); }

    /**
     * The formula text is stored unparsed; nothing in this class checks that it is valid.
     */
    public void setItemExpression(String itemExpression) { super.setValue(ITEM_EXPRESSION, itemExpression); }

    public String getItemExpression() { return super.getValueAsString(ITEM_EXPRESSION); }

    public void setItemExplain(String itemExplain) { super.setValue(ITEM_EXPLAIN, itemExplain); }

    public String getItemExplain() { return super.getValueAsString(ITEM_EXPLAIN); }

    /**
     * Stores the related entity code as a plain string, under the key relationEntityCode.
     */
    public void setRelationEntityCode(String relationEntityCode) { super.setValue(RELATION_ENTITY_CODE, relationEntityCode); }

    public String getRelationEntityCode() { return super.getValueAsString(RELATION_ENTITY_CODE); }

    public void setDisabled(Boolean disabled){ super.setValue(DISABLED,disabled);}

    /**
     * Returns a Boolean object rather than a primitive, read through the map's boolean conversion.
     */
    public Boolean getDisabled(){ return super.getValueAsBoolean(DISABLED);}


}
