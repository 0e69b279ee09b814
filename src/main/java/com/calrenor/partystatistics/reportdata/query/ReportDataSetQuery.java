/*
 * Builds the select for report data sets, matching report set, organization and active flag
 * against the reportSetId, orgId and isActive map entries; the service passes the active value to
 * find an organization's current set.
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
public class ReportDataSetQuery  implements QueryCreator {

    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {
        BeanEntityDef entityDef = depository.getEntityDef(OrgReportDataService.CODE_ORG_REPORT_DATA_SET);

        final SelectBuilder selectBuilder = new SelectBuilder(entityDef, paramMap);
        // The IS_ACTIVE condition is added without the trailing true argument the other two pass,
        // so whatever that argument controls applies to those two conditions only.
        selectBuilder.where()
                .and("REPORT_SET_ID",ConditionBuilder.ConditionType.EQUALS,"reportSetId",true)
                .and("ORG_ID",ConditionBuilder.ConditionType.EQUALS,"orgId",true)
                .and("IS_ACTIVE",ConditionBuilder.ConditionType.EQUALS,"isActive");
        return selectBuilder.build();
    }

}
