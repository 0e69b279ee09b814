/*
 * Builds the select that fetches one report's data for an organization. It starts from the report
 * data sets (alias rs) and joins each set's report data rows (alias r) on the dataSetId attribute.
 * It then filters by organization, report set and report, using the orgId, reportSetId and
 * reportId entries of the parameter map.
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
public class ReportDataByOrgQuery  implements QueryCreator {


    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        BeanEntityDef orgReportDef = depository.getEntityDef(OrgReportDataService.CODE_ORG_REPORT_DATA);
        BeanEntityDef orgReportSetDef = depository.getEntityDef(OrgReportDataService.CODE_ORG_REPORT_DATA_SET);

        final SelectBuilder selectBuilder = new SelectBuilder(paramMap);

        // The rs and r aliases qualify the column names in the conditions that follow, so renaming
        // an alias means changing those strings too.
        selectBuilder.from("rs",orgReportSetDef).innerJoinOn("r",orgReportDef,"dataSetId").where()
                .and("rs.ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId", true)
                .and("rs.REPORT_SET_ID", ConditionBuilder.ConditionType.EQUALS, "reportSetId", true)
                .and("r.REPORT_ID", ConditionBuilder.ConditionType.EQUALS, "reportId", true);
        return selectBuilder.build();
    }
}
