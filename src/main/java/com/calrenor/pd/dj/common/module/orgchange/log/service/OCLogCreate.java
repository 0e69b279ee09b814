/*
 * Holds the position list of a log's content as loose maps, adding it to the type constants
 * inherited from OCLog.
 */
package com.calrenor.pd.dj.common.module.orgchange.log.service;

import java.util.List;
import java.util.Map;

/**
 * 大事记内容中的岗位及其成员（dataList[].userList）
 */
public class OCLogCreate extends OCLog {

    private List<Map<String, Object>> dataList;

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public void setDataList(List<Map<String, Object>> dataList) {
        this.dataList = dataList;
    }
}
