/*
 * Holds one report algorithm as key/value pairs inherited from ValueMap, with typed getters and
 * setters that read and write under the string-constant keys declared here. The service fills a
 * record from request parameters and stores the resolver's explanation of the condition before
 * saving. On lookup it attaches the list of metadata entities found through the relation table.
 */
package com.calrenor.partystatistics.algorithm.entity;

import com.calrenor.kduck.service.ValueMap;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;

import java.util.List;
import java.util.Map;

/**
 * @description: 报表算法实体
 */
public class ReportAlgorithm extends ValueMap {

    // 算法ID
    public static final String ALGORITHM_ID = "algorithmId";

    // 算法名称
    public static final String ALGORITHM_NAME = "algorithmName";

    // 算法编码
    public static final String ALGORITHM_CODE = "algorithmCode";

    // 算法条件
    public static final String ALGORITHM_CONDITION = "algorithmCondition";

    // 条件解析
    public static final String CONDITION_EXPLAIN = "conditionExplain";

    // 关联实体
    public static final String RELATION_ENTITY_LIST = "relationEntityList";

    public ReportAlgorithm() {
    }

    public ReportAlgorithm(Map<String, Object> map) {
        super(map);
    }

    public void setAlgorithmId(String algorithmId) {
        super.setValue(ALGORITHM_ID, algorithmId);
    }

    public String getAlgorithmId() {
        return super.getValueAsString(ALGORITHM_ID);
    }

    public void setAlgorithmName(String algorithmName) {
        super.setValue(ALGORITHM_NAME, algorithmName);
    }

    public String getAlgorithmName() {
        return super.getValueAsString(ALGORITHM_NAME);
    }

    public void setAlgorithmCode(String algorithmCode) {
        super.setValue(ALGORITHM_CODE, algorithmCode);
    }

    public String getAlgorithmCode() {
        return super.getValueAsString(ALGORITHM_CODE);
    }

    public void setAlgorithmCondition(String algorithmCondition) {
        super.setValue(ALGORITHM_CONDITION, algorithmCondition);
    }

    public String getAlgorithmCondition() {
        return super.getValueAsString(ALGORITHM_CONDITION);
    }

    /**
     * The service writes this from the resolver's output on every add and update, so a value set
     * by a caller is replaced before the record is saved.
     */
    public void setConditionExplain(String conditionExplain) {
        super.setValue(CONDITION_EXPLAIN, conditionExplain);
    }

    public String getConditionExplain() {
        return super.getValueAsString(CONDITION_EXPLAIN);
    }

    public void setRelationEntityList(List<MetadataEntity> relationEntityList) {
        super.setValue(RELATION_ENTITY_LIST, relationEntityList);
    }

    /**
     * getAlgorithm sets this from the relation join query; a record built from a request carries
     * it only if something sets it.
     */
    public List<MetadataEntity> getRelationEntityList() {
        return super.getValueAsList(RELATION_ENTITY_LIST);
    }
}
