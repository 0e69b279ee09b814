/*
 * Builds the select that lists the metadata entities linked to one algorithm. It joins the
 * relation table (alias r) to the entity table (alias e) on the entity ID, returns only the entity
 * columns, and filters by the algorithm ID in the parameter map.
 */
package com.calrenor.partystatistics.algorithm.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithm;
import com.calrenor.partystatistics.algorithm.entity.ReportAlgorithmRelation;
import com.calrenor.partystatistics.algorithm.service.ReportAlgorithmService;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * @description:  根据算法ID查询关联的数据实体
 */
@Component
public class RelationEntityQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        final BeanEntityDef relationDef = beanDefDepository.getEntityDef(ReportAlgorithmService.CODE_REPORT_ALGORITHM_RELATION);
        final BeanEntityDef entityDef = beanDefDepository.getEntityDef("DT_METADATA_ENTITY");
        final SelectBuilder selectBuilder = new SelectBuilder(paramMap);
        // 列
        selectBuilder.bindFields("e", entityDef.getFieldList());
        selectBuilder.from("r", relationDef).innerJoinOn("e", entityDef, ReportAlgorithmRelation.ENTITY_ID);
        // The algorithmId key names the parameter-map entry compared with r.ALGORITHM_ID;
        // getAlgorithm and listRelationEntity both build that map with ParamMap.create under this
        // key.
        selectBuilder.where()
                .and("r.ALGORITHM_ID", ConditionBuilder.ConditionType.EQUALS, ReportAlgorithm.ALGORITHM_ID, true);
        return selectBuilder.build();
    }
}
