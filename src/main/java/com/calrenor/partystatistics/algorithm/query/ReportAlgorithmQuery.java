/*
 * Builds a select over the whole algorithm table with no condition added here, for listAlgorithm,
 * which passes an empty parameter map; paging comes from the Page object the service hands to
 * listForBean.
 */
package com.calrenor.partystatistics.algorithm.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.partystatistics.algorithm.service.ReportAlgorithmService;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * @description: 分页查询报表算法
 */
@Component
public class ReportAlgorithmQuery implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository beanDefDepository) {
        final BeanEntityDef entityDef = beanDefDepository.getEntityDef(ReportAlgorithmService.CODE_REPORT_ALGORITHM);
        final SelectBuilder selectBuilder = new SelectBuilder(entityDef, paramMap);
        return selectBuilder.build();
    }
}
