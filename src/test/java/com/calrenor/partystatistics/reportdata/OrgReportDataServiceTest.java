/*
 * Checks OrgReportDataService directly. A data set ties a report set to an org and can be active,
 * report data rows belong to a data set, and archiving renames and deactivates the active sets of
 * one report set. Each test uses its own report-set ids, so their lookups do not overlap.
 */
package com.calrenor.partystatistics.reportdata;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.calrenor.partystatistics.reportdata.entity.ReportData;
import com.calrenor.partystatistics.reportdata.entity.ReportDataSet;
import com.calrenor.partystatistics.reportdata.service.OrgReportDataService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class OrgReportDataServiceTest {

    @Autowired
    private OrgReportDataService service;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Adds an active data set named 当前 for the given report set and org, and returns its id.
     */
    private String addDataSet(String reportSetId, String orgId) {
        ReportDataSet dataSet = new ReportDataSet();
        dataSet.setReportSetId(reportSetId);
        dataSet.setOrgId(orgId);
        dataSet.setDataSetName("当前");
        dataSet.setIsActive(ReportDataSet.IS_ACTIVE_YES);
        return service.addReportDataSet(dataSet);
    }

    @Test
    void reportDataOfAnOrg() {
        String dataSetId = addDataSet("RS-1", "ORG-1");
        // The active set for this report set and org is the one just added.
        assertThat(service.getActiveReportDataSet("RS-1", "ORG-1").getDataSetId()).isEqualTo(dataSetId);

        ReportData data = new ReportData();
        data.setReportId("R-1");
        data.setStatisticsData("{\"A1\":1}");
        String dataId = service.addReportData(dataSetId, data);
        // Replaces the statistics JSON by data id and sets the modify date checked below.
        service.updateReportData(dataId, "{\"A1\":2}");

        ReportData byDataSet = service.getReportData(dataSetId, "R-1");
        assertThat(byDataSet.getStatisticsData()).isEqualTo("{\"A1\":2}");
        assertThat(byDataSet.getModifyDate()).isNotNull();
        // The three-argument lookup (org, report set, report) goes through that org's active data
        // set. ORG-2 has none for RS-1, so the result is null.
        assertThat(service.getReportData("ORG-1", "RS-1", "R-1").getDataId()).isEqualTo(dataId);
        assertThat(service.getReportData("ORG-2", "RS-1", "R-1")).isNull();
    }

    @Test
    void archiveDeactivatesOnlyTheActiveSetsOfThatReportSet() {
        String first = addDataSet("RS-2", "ORG-1");
        String second = addDataSet("RS-2", "ORG-2");
        String other = addDataSet("RS-3", "ORG-1");

        // After archiving RS-2, neither org has an active set for it, RS-3's set stays active, and
        // both archived sets take the name passed in.
        service.archiveReportData("RS-2", "2026年报");

        assertThat(service.getActiveReportDataSet("RS-2", "ORG-1")).isNull();
        assertThat(service.getActiveReportDataSet("RS-2", "ORG-2")).isNull();
        assertThat(service.getActiveReportDataSet("RS-3", "ORG-1").getDataSetId()).isEqualTo(other);
        assertThat(jdbcTemplate.queryForList("SELECT DATA_SET_NAME FROM DT_ORG_REPORT_DATA_SET WHERE DATA_SET_ID IN (?, ?)",
                String.class, first, second)).containsExactly("2026年报", "2026年报");
    }

    @Test
    void dataSetNeedsAnOrg() {
        // A data set with no org id is refused with IllegalArgumentException.
        assertThatThrownBy(() -> service.addReportDataSet(new ReportDataSet())).isInstanceOf(IllegalArgumentException.class);
    }
}
