/*
 * Implements the algorithm service on top of DefaultService's add, update, delete, get and list
 * calls, keyed by the two table codes from the interface. Add and update both pass the condition
 * through the injected resolver and store its result. They then replace the algorithm's relation
 * rows by deleting the old ones and adding one row per given entity ID. Reads go through the two
 * query creators: the plain table query for paging and the join query for related entities.
 */
package com.calrenor.partystatistics.algorithm.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithm;
import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithmRelation;
import com.calrenor.partystatistics.algorithm.query.RelationEntityQuery;
import com.calrenor.partystatistics.algorithm.query.ReportAlgorithmQuery;
import com.calrenor.partystatistics.algorithm.service.ReportAlgorithmService;
import com.calrenor.partystatistics.expression.service.ExpressionResolver;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.service.MetadataService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * @description: 报表算法接口实现
 */
@Service
public class ReportAlgorithmServiceImpl extends DefaultService implements ReportAlgorithmService {

    @Autowired
    private MetadataService metadataService;

    /**
     * The qualifier picks the ExpressionResolver bean registered under this name, so other
     * resolver beans of that type are not used here.
     */
    @Autowired
    @Qualifier("expressionExplainResolver")
    private ExpressionResolver resolver;

    @Override
    public String addAlgorithm(ReportAlgorithm reportAlgorithm, String[] entityIds) {
        String conditionExplain = resolver.resolve(reportAlgorithm.getAlgorithmCondition());
        reportAlgorithm.setConditionExplain(conditionExplain);
        super.add(CODE_REPORT_ALGORITHM, reportAlgorithm);
        // The ID is read from the record after super.add; every relation row below and the return
        // value use it.
        String algorithmId = reportAlgorithm.getAlgorithmId();
        super.delete(CODE_REPORT_ALGORITHM_RELATION, ReportAlgorithmRelation.ALGORITHM_ID, new String[]{algorithmId});
        // A null entityIds array throws here, an empty one leaves no relation rows, and a
        // duplicate ID adds its own row each time.
        for(String entityId : entityIds){
            Map<String, Object> map = new HashMap<>();
            map.put(ReportAlgorithmRelation.ALGORITHM_ID, algorithmId);
            map.put(ReportAlgorithmRelation.ENTITY_ID, entityId);
            super.add(CODE_REPORT_ALGORITHM_RELATION, new ReportAlgorithmRelation(map));
        }
        return algorithmId;
    }

    @Override
    public void deleteAlgorithm(String[] algorithmId) {
        // Relation rows are removed first, matched on the algorithm-ID column, then the algorithm
        // rows by their keys.
        super.delete(CODE_REPORT_ALGORITHM_RELATION, ReportAlgorithmRelation.ALGORITHM_ID, algorithmId);
        super.delete(CODE_REPORT_ALGORITHM, algorithmId);
    }

    @Override
    public ReportAlgorithm getAlgorithm(String algorithmId) {
        // Loads the algorithm by key, then attaches the entities found by the join query; unlike
        // listRelationEntity, these entities get no field lists.
        ReportAlgorithm algorithm = super.getForBean(CODE_REPORT_ALGORITHM, algorithmId, ReportAlgorithm::new);
        Map<String, Object> paramMap = ParamMap.create(ReportAlgorithm.ALGORITHM_ID, algorithmId).toMap();
        QuerySupport query = super.getQuery(RelationEntityQuery.class, paramMap);
        List<MetadataEntity> relationEntityList = super.listForBean(query, MetadataEntity::new);
        algorithm.setRelationEntityList(relationEntityList);
        return algorithm;
    }

    @Override
    public void updateAlgorithm(ReportAlgorithm reportAlgorithm, String[] entityIds) {
        String conditionExplain = resolver.resolve(reportAlgorithm.getAlgorithmCondition());
        reportAlgorithm.setConditionExplain(conditionExplain);
        String algorithmId = reportAlgorithm.getAlgorithmId();
        // Relations are replaced before the algorithm row is updated, with the same
        // delete-then-add steps as addAlgorithm.
        super.delete(CODE_REPORT_ALGORITHM_RELATION, ReportAlgorithmRelation.ALGORITHM_ID, new String[]{algorithmId});
        for(String entityId : entityIds){
            Map<String, Object> map = new HashMap<>();
            map.put(ReportAlgorithmRelation.ALGORITHM_ID, algorithmId);
            map.put(ReportAlgorithmRelation.ENTITY_ID, entityId);
            super.add(CODE_REPORT_ALGORITHM_RELATION, new ReportAlgorithmRelation(map));
        }
        super.update(CODE_REPORT_ALGORITHM, reportAlgorithm);
    }

    @Override
    public List<ReportAlgorithm> listAlgorithm(Page page) {
        // The empty map gives the list query no parameters, so it covers every algorithm, cut to
        // the requested page.
        QuerySupport query = super.getQuery(ReportAlgorithmQuery.class, Collections.emptyMap());
        return super.listForBean(query, page, ReportAlgorithm::new);
    }

    @Override
    public List<MetadataEntity> listRelationEntity(String algorithmId) {
        Map<String, Object> paramMap = ParamMap.create(ReportAlgorithm.ALGORITHM_ID, algorithmId).toMap();
        QuerySupport query = super.getQuery(RelationEntityQuery.class, paramMap);
        List<MetadataEntity> metadataEntitiyList = super.listForBean(query, MetadataEntity::new);
        // Each entity gets its field list through a separate metadataService call, so the number
        // of calls grows with the number of linked entities.
        for(MetadataEntity metadataEntity : metadataEntitiyList){
            List<MetadataEntityField> entityFieldList = metadataService.listField(metadataEntity.getEntityId(), null);
            metadataEntity.setEntityFieldList(entityFieldList);
        }
        return metadataEntitiyList;
    }
}
