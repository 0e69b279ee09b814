/*
 * Category entity backed by a ValueMap: each getter and setter reads or writes one fixed string
 * key in that map, with no field of its own. Categories link to a parent through parentId, sort by
 * orderNum, and carry a dataPath string; any key not set reads back as whatever the map holds for
 * it.
 */
package com.calrenor.partystatistics.index.entity;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

public class IndexCategory extends ValueMap {

    private static final String INDEX_CATEGORY_ID = "indexCategoryId";
    private static final String PARENT_ID = "parentId";
    private static final String CATEGORY_NAME = "categoryName";
    private static final String ORDER_NUM = "orderNum";
    private static final String DATA_PATH = "dataPath";

    /**
     * Public id value "-1", exposed for callers; nothing in this class sets it or compares against
     * it.
     */
    public static final String ROOT_ID = "-1";

    public IndexCategory() {
        super();
    }

    /**
     * Wraps an existing map of values, such as a loaded record, so the getters read those keys
     * directly.
     */
    public IndexCategory(Map<String, Object> map) {
        super(map);
    }

    public void setIndexCategoryId(String indexCategoryId) { super.setValue(INDEX_CATEGORY_ID, indexCategoryId); }

    public String getIndexCategoryId() { return super.getValueAsString(INDEX_CATEGORY_ID); }

    public void setParentId(String parentId) { super.setValue(PARENT_ID, parentId); }

    public String getParentId() { return super.getValueAsString(PARENT_ID); }

    public void setCategoryName(String categoryName) { super.setValue(CATEGORY_NAME, categoryName); }

    public String getCategoryName() { return super.getValueAsString(CATEGORY_NAME); }

    public void setOrderNum(Integer orderNum) { super.setValue(ORDER_NUM, orderNum); }

    /**
     * The order number is stored as given and read back through the map's integer conversion.
     */
    public Integer getOrderNum() { return super.getValueAsInteger(ORDER_NUM); }

    public void setDataPath(String dataPath) {super.setValue(DATA_PATH, dataPath); }

    public String getDataPath() { return super.getValueAsString(DATA_PATH); }
}
