/*
 * Builds a single-table select over report data rows, matching DATA_SET_ID and REPORT_ID against
 * the dataSetId and reportId entries of the parameter map; the service fills exactly those two
 * keys when it looks up one report's data within a data set.
 */
package com.calrenor.partystatistics.reportdata.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.partystatistics.reportdata.service.OrgReportDataService;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ReportDataQuery implements QueryCreator {
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        BeanEntityDef entityDef = depository.getEntityDef(OrgReportDataService.CODE_ORG_REPORT_DATA);

        // Unlike the joined query, the entity definition goes straight into the builder, so the
        // column names below need no alias.
        final SelectBuilder selectBuilder = new SelectBuilder(entityDef, paramMap);
        selectBuilder.where()
                .and("DATA_SET_ID",ConditionBuilder.ConditionType.EQUALS,"dataSetId",true)
                .and("REPORT_ID",ConditionBuilder.ConditionType.EQUALS,"reportId",true);
        return selectBuilder.build();
    }

}
