package com.calrenor.partystatistics.algorithm.service;

import com.calrenor.kduck.service.Page;
import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithm;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;

import java.util.List;

/**
 * @description: 报表算法接口
 */
public interface ReportAlgorithmService {

    /**
     * Entity definition codes looked up in BeanDefDepository: the algorithm table and its link
     * table to data entities.
     */
    String CODE_REPORT_ALGORITHM = "DT_REPORT_ALGORITHM";

    String CODE_REPORT_ALGORITHM_RELATION = "DT_REPORT_ALGORITHM_RELATION";

    /**
     * 添加算法
     * @param reportAlgorithm 报表算法
     * @param entityIds 数据实体ID数组
     * @return 算法ID
     */
    String addAlgorithm(final ReportAlgorithm reportAlgorithm,  String[] entityIds);

    /**
     * 删除算法
     * @param algorithmId 算法ID
     */
    void deleteAlgorithm(String[] algorithmId);


    /**
     * 获得算法
     * @param algorithmId 算法ID
     * @return ReportAlgorithm 报表算法实体
     */
    ReportAlgorithm getAlgorithm(final String algorithmId);

    /**
     * 编修算法
     * @param reportAlgorithm 报表算法
     */
    void updateAlgorithm(final ReportAlgorithm reportAlgorithm, String[] entityIds);

    /**
     * 获取算法列表
     * @param page 分页对象
     * @return List<ReportAlgorithm> 算法列表
     */
    List<ReportAlgorithm> listAlgorithm(Page page);

    /**
     * 根据算法ID获取关联数据实体列表
     * @param algorithmId 算法ID
     * @return MetadataEntity 数据实体列表
     */
    List<MetadataEntity> listRelationEntity(String algorithmId);

}
