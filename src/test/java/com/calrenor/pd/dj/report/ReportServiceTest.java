/*
 * Spring Boot integration tests that drive ReportService and ReportConfigService for one module.
 * Each test signs in a user through UserHolder, creates a report with addReport (a report row plus
 * a draft root publish row), sends it to org scopes with sendTo, and then calls publish, scope,
 * cascade and list operations. Results are checked by reading raw rows of the k_plan-prefixed
 * tables through DefaultService. The nanoTime tag goes into titles, org ids and entity ids, so
 * filters such as titleLike or entityId match only the current test's rows in a database shared
 * with other tests.
 */
package com.calrenor.pd.dj.report;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.base.ouser.api.UserHolder;
import com.calrenor.pd.base.ouser.api.entity.UserAbs;
import com.calrenor.pd.dj.report.condition.ReportCondition;
import com.calrenor.pd.dj.report.condition.ReportPublishCondition;
import com.calrenor.pd.dj.report.condition.ReportScopeCondition;
import com.calrenor.pd.dj.report.condition.WaitReportCondition;
import com.calrenor.pd.dj.report.config.ReportConfigService;
import com.calrenor.pd.dj.report.constant.OperateType;
import com.calrenor.pd.dj.report.constant.ReportState;
import com.calrenor.pd.dj.report.entity.Report;
import com.calrenor.pd.dj.report.entity.ReportPublish;
import com.calrenor.pd.dj.report.entity.ReportScope;
import com.calrenor.pd.dj.report.service.ReportService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The report workflow of the seeded module work_plan (steps publish, fill, audit, archive) on the
 * started context.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ReportServiceTest {

    /**
     * Must name a module stored in the report config; unknown codes throw, as the config test
     * shows.
     */
    private static final String MODULE = "work_plan";

    @Autowired
    private ReportService reportService;

    @Autowired
    private ReportConfigService reportConfigService;

    @Autowired
    private DefaultService defaultService;

    /**
     * A fresh instance per test method gives each test a distinct suffix.
     */
    private final String tag = "t" + System.nanoTime();

    @BeforeEach
    void signIn() {
        // Set before every service call, because reportPublish stamps publishUserId and
        // publishUserName from this user and operation logs record its id as handleId.
        UserHolder.set(new UserAbs("u-" + tag, "张三"));
    }

    @AfterEach
    void signOut() {
        // Cleared so the signed-in user does not carry over into later tests on the same thread.
        UserHolder.set(null);
    }

    /**
     * Every report is published by org-tag with planNum 2. The tests expect the returned Report to
     * carry both the new reportId and the publishId of its draft root publish at step publish.
     */
    private Report addReport(String title) {
        Report report = new Report();
        report.setValue(Report.TITLE, title);
        report.setPublishOrgId("org-" + tag);
        report.setPublishOrgName("市委");
        report.setPlanNum(2);
        return reportService.addReport(MODULE, report);
    }

    private List<ReportScope> sendTo(String publishId, String... entityIds) {
        List<ReportScope> scopes = new ArrayList<>();
        for (String entityId : entityIds) {
            ReportScope scope = new ReportScope();
            scope.setValue(ReportScope.ENTITY_ID, entityId);
            scope.setValue(ReportScope.ENTITY_NAME, "支部" + entityId);
            scope.setValue(ReportScope.ENTITY_TYPE, "org");
            scopes.add(scope);
        }
        // Creates scopes at step fill and returns them in argument order with their scopeIds. The
        // replace test shows each call drops the publish's earlier scopes, so a second call does
        // not add to the first.
        return reportService.batchReportScope(MODULE, publishId, scopes, "fill");
    }

    private ValueMap row(String table, String id) {
        // The table name is the k_plan prefix plus the service's table suffix, the same prefix the
        // config test reads. A missing id gives null, which the delete test relies on.
        return defaultService.getForBean("k_plan" + table, id, ValueMap::new);
    }

    private List<ReportScope> scopesOf(String publishId) {
        ReportScopeCondition condition = new ReportScopeCondition();
        condition.setPublishId(publishId);
        return reportService.listReportScope(MODULE, condition);
    }

    private ReportPublish publishOf(String publishId) {
        return new ReportPublish(row(ReportService.TABLE_REPORT_PUBLISH, publishId));
    }

    @Test
    void addReportCreatesReportAndDraftRootPublishAtFirstStep() {
        Report report = addReport("新增" + tag);
        // The report row records the module as bizCode and starts in state draft.
        ValueMap reportRow = row(ReportService.TABLE_REPORT, report.getReportId());
        assertEquals(MODULE, reportRow.getValueAsString("bizCode"));
        assertEquals("draft", reportRow.getValueAsString("publishState"));
        ReportPublish publish = publishOf(report.getPublishId());
        assertEquals(report.getReportId(), publish.getReportId());
        assertEquals("publish", publish.getStepCode());
        assertEquals("发布", publish.getStepName());
        assertEquals(2, publish.getPlanNum());
        // Only the root publish has no parent publish.
        assertNull(publish.getValue(ReportPublish.PARENT_PUBLISH_ID));

        // getReport is keyed by publishId and merges the report's fields with that publish row's
        // step.
        Report read = reportService.getReport(MODULE, report.getPublishId());
        assertEquals("新增" + tag, read.getValueAsString(Report.TITLE));
        assertEquals("publish", read.getStepCode());
        assertEquals(report.getPublishId(), read.getPublishId());
    }

    @Test
    void updateReportWritesTheReportRowOnlyFromTheRootPublish() {
        Report report = addReport("修改" + tag);
        Report root = reportService.getReport(MODULE, report.getPublishId());
        root.setValue(Report.TITLE, "改后" + tag);
        root.setPlanNum(5);
        // Through the root publish, the title goes to the report row and planNum goes to the root
        // publish row.
        reportService.updateReport(MODULE, root);
        assertEquals("改后" + tag, row(ReportService.TABLE_REPORT, report.getReportId()).getValueAsString("title"));
        assertEquals(5, publishOf(report.getPublishId()).getPlanNum());

        List<ReportScope> scopes = sendTo(report.getPublishId(), "a-" + tag);
        ReportPublish child = reportService.genReportPublish(MODULE, scopes.get(0).getScopeId());
        Report childReport = reportService.getReport(MODULE, child.getPublishId());
        childReport.setValue(Report.TITLE, "下级改" + tag);
        childReport.setPlanNum(7);
        // Through a child publish, the shared report title stays unchanged and only the child's
        // planNum is written. The asserts below check both, and that the root still holds 5.
        reportService.updateReport(MODULE, childReport);
        assertEquals("改后" + tag, row(ReportService.TABLE_REPORT, report.getReportId()).getValueAsString("title"));
        assertEquals(7, publishOf(child.getPublishId()).getPlanNum());
        assertEquals(5, publishOf(report.getPublishId()).getPlanNum());
    }

    @Test
    void deleteReportRemovesDraftsOnly() {
        Report draft = addReport("草稿" + tag);
        sendTo(draft.getPublishId(), "a-" + tag, "b-" + tag);
        // Deleting a draft removes the report row, its root publish and every scope sent from it.
        reportService.deleteReport(MODULE, draft.getPublishId());
        assertNull(row(ReportService.TABLE_REPORT, draft.getReportId()));
        assertNull(row(ReportService.TABLE_REPORT_PUBLISH, draft.getPublishId()));
        assertTrue(scopesOf(draft.getPublishId()).isEmpty());

        Report published = addReport("已发布" + tag);
        reportService.reportPublish(MODULE, published.getPublishId());
        // Once reportPublish has moved the root to ing, delete throws and the state stays ing.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> reportService.deleteReport(MODULE, published.getPublishId()));
        assertEquals("删除失败，已发布的申报无法删除", e.getMessage());
        assertEquals("ing", publishOf(published.getPublishId()).getPublishState());
    }

    @Test
    void listReportFiltersAndLeavesEmptyFiltersOut() {
        Report first = addReport("列表" + tag + "甲");
        addReport("列表" + tag + "乙");
        reportService.reportPublish(MODULE, first.getPublishId());

        ReportCondition condition = new ReportCondition();
        condition.setTitleLike("列表" + tag);
        // A blank title and an empty publishOrgId are left out as filters. Both tagged reports
        // still match titleLike, giving 2.
        condition.setTitle(" ");
        condition.setPublishOrgId("");
        assertEquals(2, reportService.listReport(MODULE, condition, null).size());
        condition.setPublishState("ing");
        List<Report> ing = reportService.listReport(MODULE, condition, null);
        assertEquals(1, ing.size());
        assertEquals("列表" + tag + "甲", ing.get(0).getValueAsString(Report.TITLE));
        // After one reportPublish, the published report's publish step has moved from publish to
        // fill.
        assertEquals("fill", ing.get(0).getStepCode());

        ReportCondition infoCondition = new ReportCondition();
        infoCondition.setPublishOrgId("org-" + tag);
        Page page = new Page();
        page.setCurrentPage(1);
        page.setPageSize(1);
        assertEquals(1, reportService.listReportInfo(MODULE, infoCondition, page).size());
        // With page size 1 only one row comes back, but listReportInfo puts the full match count,
        // 2, into the Page.
        assertEquals(2, page.getCount());
    }

    @Test
    void listReportFiltersOnTheSourceScopeOfChildPublishRows() {
        Report report = addReport("范围" + tag);
        List<ReportScope> scopes = sendTo(report.getPublishId(), "a-" + tag, "b-" + tag);
        ReportPublish child = reportService.genReportPublish(MODULE, scopes.get(0).getScopeId());
        // Marks only scope a as reported. The reportState filter below therefore matches through
        // the source scope of a child publish row.
        reportService.updateScopeReportState(MODULE, new String[]{scopes.get(0).getScopeId()}, ReportState.yes);

        ReportCondition condition = new ReportCondition();
        condition.setTitleLike("范围" + tag);
        condition.setReportState("yes");
        List<Report> list = reportService.listReport(MODULE, condition, null);
        assertEquals(1, list.size());
        assertEquals(child.getPublishId(), list.get(0).getPublishId());
        // The match is the child publish generated from scope a, and the row carries that scope's
        // id as scopeId.
        assertEquals(scopes.get(0).getScopeId(), list.get(0).getValueAsString("scopeId"));
    }

    @Test
    void scopesAreReplacedAddedUpdatedAndDeleted() {
        Report report = addReport("范围维护" + tag);
        sendTo(report.getPublishId(), "a-" + tag, "b-" + tag);
        // The second sendTo replaces a and b, leaving c as the only scope.
        List<ReportScope> scopes = sendTo(report.getPublishId(), "c-" + tag);
        assertEquals(Arrays.asList("c-" + tag), scopesOf(report.getPublishId()).stream()
                .map(ReportScope::getEntityId).collect(Collectors.toList()));

        ReportScope added = new ReportScope();
        added.setPublishId(report.getPublishId());
        added.setValue(ReportScope.ENTITY_ID, "d-" + tag);
        // addReportScope writes the new scopeId into the passed object and derives reportId from
        // the publish. The scope starts in reportState draft at the given step.
        reportService.addReportScope(MODULE, added, "fill");
        ReportScope stored = new ReportScope(row(ReportService.TABLE_REPORT_SCOPE, added.getScopeId()));
        assertEquals(report.getReportId(), stored.getReportId());
        assertEquals("draft", stored.getValueAsString(ReportScope.REPORT_STATE));
        assertEquals("fill", stored.getCurrentStepCode());

        reportService.updateScopeReportState(MODULE, new String[]{added.getScopeId()}, ReportState.yes);
        ReportScopeCondition condition = new ReportScopeCondition();
        condition.setPublishId(report.getPublishId());
        condition.setReportState("yes");
        assertEquals(1, reportService.listReportScope(MODULE, condition).size());
        // By publishId every scope of that publish is set, c and d, so the count goes from 1 to 2.
        reportService.updateScopeReportStateByPublishId(MODULE, report.getPublishId(), ReportState.yes);
        assertEquals(2, reportService.listReportScope(MODULE, condition).size());
        // A publish without scopes changes nothing, and the yes count stays 2.
        reportService.updateScopeReportStateByPublishId(MODULE, addReport("无范围" + tag).getPublishId(), ReportState.draft);
        assertEquals(2, reportService.listReportScope(MODULE, condition).size());

        // Deleting c leaves d, which both the entity filter and the plain scope list show.
        reportService.deleteReportScope(MODULE, scopes.get(0).getScopeId());
        condition.setEntityId("d-" + tag);
        assertEquals(1, reportService.listReportScope(MODULE, condition).size());
        assertEquals(1, scopesOf(report.getPublishId()).size());
    }

    @Test
    void reportPublishMovesThePublishRowOnAndStampsTheUser() {
        Report report = addReport("发布" + tag);
        // The first call moves the draft root to ing at step fill. It writes the signed-in user
        // onto both the publish row and the report row.
        reportService.reportPublish(MODULE, report.getPublishId());
        ReportPublish publish = publishOf(report.getPublishId());
        assertEquals("ing", publish.getPublishState());
        assertEquals("fill", publish.getStepCode());
        assertEquals("u-" + tag, publish.getPublishUserId());
        assertEquals("张三", publish.getPublishUserName());
        ValueMap reportRow = row(ReportService.TABLE_REPORT, report.getReportId());
        assertEquals("ing", reportRow.getValueAsString("publishState"));
        assertEquals("u-" + tag, reportRow.getValueAsString("publishUserId"));

        reportService.reportPublish(MODULE, report.getPublishId());
        assertEquals("audit", reportService.getCurrentStepCode(MODULE, report.getPublishId()));
        reportService.reportPublish(MODULE, report.getPublishId());
        reportService.reportPublish(MODULE, report.getPublishId());
        // Each later call advances one step: fill to audit, then to archive. After four calls the
        // publish is at archive, the last configured step, which has no next step.
        assertEquals("archive", reportService.getCurrentStepCode(MODULE, report.getPublishId()));
    }

    @Test
    void scopeOperationsMoveStepsLogAndThePublishFollowsItsSlowestScope() {
        Report report = addReport("操作" + tag);
        String publishId = report.getPublishId();
        List<ReportScope> scopes = sendTo(publishId, "a-" + tag, "b-" + tag);
        String a = scopes.get(0).getScopeId();
        String b = scopes.get(1).getScopeId();
        reportService.reportPublish(MODULE, publishId);

        // Reporting scope a sets it to yes and moves it to audit. The publish stays at fill
        // because scope b has not reported yet.
        reportService.reportScopeOperate(MODULE, a, OperateType.report, null, "a-" + tag, "支部a");
        assertEquals("yes", row(ReportService.TABLE_REPORT_SCOPE, a).getValueAsString("reportState"));
        assertEquals("audit", row(ReportService.TABLE_REPORT_SCOPE, a).getValueAsString("currentStepCode"));
        assertEquals("fill", reportService.getCurrentStepCode(MODULE, publishId));
        reportService.reportScopeOperate(MODULE, b, OperateType.report, null, "b-" + tag, "支部b");
        // Once the slowest scope, b, reaches audit, the publish follows to audit and takes that
        // step's name.
        assertEquals("audit", reportService.getCurrentStepCode(MODULE, publishId));
        assertEquals("审核", publishOf(publishId).getStepName());

        reportService.reportScopeOperate(MODULE, a, OperateType.agree, "同意", "org-" + tag, "市委");
        // agree sends a forward to archive, and refuse sends b back to fill, the step before
        // audit. The publish drops back to fill with b.
        reportService.reportScopeOperate(MODULE, b, OperateType.refuse, "请补充", "org-" + tag, "市委");
        assertEquals("archive", row(ReportService.TABLE_REPORT_SCOPE, a).getValueAsString("currentStepCode"));
        assertEquals("fill", row(ReportService.TABLE_REPORT_SCOPE, b).getValueAsString("currentStepCode"));
        assertEquals("fill", reportService.getCurrentStepCode(MODULE, publishId));

        // confirm by b's org moves b to audit again, and the publish follows. Confirming a at
        // archive leaves it there.
        reportService.reportScopeOperate(MODULE, b, OperateType.confirm, null, "b-" + tag, "支部b");
        assertEquals("audit", reportService.getCurrentStepCode(MODULE, publishId));
        reportService.reportScopeOperate(MODULE, a, OperateType.confirm, null, "a-" + tag, "支部a");
        assertEquals("archive", row(ReportService.TABLE_REPORT_SCOPE, a).getValueAsString("currentStepCode"));

        SelectBuilder logQuery = new SelectBuilder(defaultService.getEntityDef("k_plan_report_log"),
                ParamMap.create("orgId", "org-" + tag).toMap());
        // Only agree and refuse were handled by org-tag, so the filter excludes the report and
        // confirm steps of the a and b orgs. Ascending log_result puts agree before refuse.
        logQuery.where("handle_org_id", ConditionBuilder.ConditionType.EQUALS, "orgId").orderBy().asc("log_result");
        List<ValueMap> logs = defaultService.list(logQuery.build());
        assertEquals(2, logs.size());
        assertEquals("agree", logs.get(0).getValueAsString("logResult"));
        assertEquals("audit", logs.get(0).getValueAsString("stepCode"));
        assertEquals("同意", logs.get(0).getValueAsString("logOpinion"));
        assertEquals("u-" + tag, logs.get(0).getValueAsString("handleId"));
        assertEquals("refuse", logs.get(1).getValueAsString("logResult"));
        assertEquals("请补充", logs.get(1).getValueAsString("logOpinion"));
    }

    @Test
    void childPublishesAreListedAndEndAndFinishCascadeDown() {
        Report report = addReport("下发" + tag);
        String root = report.getPublishId();
        List<ReportScope> scopes = sendTo(root, "a-" + tag, "b-" + tag);
        reportService.reportPublish(MODULE, root);
        // A child publish generated from scope a is already ing at step publish. It is published
        // by scope a's entity and linked to the root publish and the root's org.
        ReportPublish child = reportService.genReportPublish(MODULE, scopes.get(0).getScopeId());
        ReportPublish stored = publishOf(child.getPublishId());
        assertEquals("ing", stored.getPublishState());
        assertEquals("publish", stored.getStepCode());
        assertEquals("a-" + tag, stored.getPublishOrgId());
        assertEquals(root, stored.getValueAsString(ReportPublish.PARENT_PUBLISH_ID));
        assertEquals("org-" + tag, stored.getValueAsString(ReportPublish.PARENT_PUBLISH_ORG_ID));
        String grandChild = reportService.genReportPublish(MODULE,
                sendTo(child.getPublishId(), "a1-" + tag).get(0).getScopeId()).getPublishId();
        // The grandchild comes from a scope sent by the child, and the sibling comes from scope b,
        // giving four publish rows in the tree.
        String sibling = reportService.genReportPublish(MODULE, scopes.get(1).getScopeId()).getPublishId();

        ReportPublishCondition condition = new ReportPublishCondition();
        condition.setSourceScopeId(scopes.get(0).getScopeId());
        // sourceScopeId selects only the publish generated from that scope, not the grandchild
        // beneath it.
        assertEquals(Arrays.asList(child.getPublishId()), reportService.listReportPublish(MODULE, condition).stream()
                .map(ReportPublish::getPublishId).collect(Collectors.toList()));

        List<String> down = reportService.listDownPublishId(MODULE, root);
        assertEquals(4, down.size());
        assertEquals(root, down.get(0));
        // The list starts at the root and runs depth first: the grandchild directly follows its
        // parent child.
        assertEquals(down.indexOf(child.getPublishId()) + 1, down.indexOf(grandChild));
        assertTrue(down.contains(sibling));

        // reportEnd cascades down from the child to the grandchild only. The root and the sibling
        // stay ing.
        reportService.reportEnd(MODULE, child.getPublishId());
        assertEquals("end", publishOf(child.getPublishId()).getPublishState());
        assertEquals("end", publishOf(grandChild).getPublishState());
        assertEquals("ing", publishOf(root).getPublishState());
        assertEquals("ing", publishOf(sibling).getPublishState());

        // reportFinish from the root reaches every publish in the tree, including ones already
        // ended.
        reportService.reportFinish(MODULE, root);
        for (String publishId : down) {
            assertEquals("finish", publishOf(publishId).getPublishState());
        }
    }

    @Test
    void waitReportListGivesTheUnitsScopesWithTheirReport() {
        Report report = addReport("待办" + tag);
        List<ReportScope> scopes = sendTo(report.getPublishId(), "w-" + tag, "x-" + tag);
        reportService.reportPublish(MODULE, report.getPublishId());
        Report other = addReport("已报" + tag);
        String done = sendTo(other.getPublishId(), "w-" + tag).get(0).getScopeId();
        // Scope w of the second report is reported although that report was never published. The
        // wait list below still includes it.
        reportService.reportScopeOperate(MODULE, done, OperateType.report, null, "w-" + tag, "支部w");

        WaitReportCondition condition = new WaitReportCondition();
        condition.setEntityId("w-" + tag);
        // Filtering only by entity gives one scope from each report for w.
        assertEquals(2, reportService.waitReportList(MODULE, condition, null).size());
        condition.setReportState("draft");
        List<Report> waiting = reportService.waitReportList(MODULE, condition, null);
        assertEquals(1, waiting.size());
        assertEquals("待办" + tag, waiting.get(0).getValueAsString(Report.TITLE));
        assertEquals(scopes.get(0).getScopeId(), waiting.get(0).getValueAsString(ReportScope.SCOPE_ID));
        assertEquals("fill", waiting.get(0).getStepCode());
        condition.setReportState(null);
        // Excluding draft leaves only the reported scope of the second report.
        condition.setNeReportState("draft");
        assertEquals("已报" + tag, reportService.waitReportList(MODULE, condition, null).get(0).getValueAsString(Report.TITLE));
    }

    @Test
    void configStepsChainAtBothEndsAndUnknownModulesAreRefused() {
        assertEquals("k_plan", reportConfigService.getReportConfig(MODULE).getTablePrefix());
        // The module config holds four steps. getNextStep and getLastStep walk them forward and
        // back, giving null past either end or for an unknown step.
        assertEquals(4, reportConfigService.getReportConfig(MODULE).getModuleConfig().size());
        assertEquals("fill", reportConfigService.getNextStep(MODULE, "publish").getStepCode());
        assertNull(reportConfigService.getNextStep(MODULE, "archive"));
        assertEquals("audit", reportConfigService.getLastStep(MODULE, "archive").getStepCode());
        assertNull(reportConfigService.getLastStep(MODULE, "publish"));
        assertNull(reportConfigService.getNextStep(MODULE, "nothing"));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> reportConfigService.getReportConfig("no_such_module"));
        assertEquals("暂无申报配置：no_such_module，请检查后重试", e.getMessage());
        // A config row whose step JSON does not parse makes both step lookups throw the same
        // message.
        defaultService.add("k_report_config", new ValueMap(ParamMap.create("moduleCode", tag).set("moduleConfig", "[{").toMap()));
        e = assertThrows(RuntimeException.class, () -> reportConfigService.getNextStep(tag, "publish"));
        assertEquals("申报配置：" + tag + "，步骤配置为空或有误，请检查后重试", e.getMessage());
        assertEquals(e.getMessage(), assertThrows(RuntimeException.class, () -> reportConfigService.getLastStep(tag, "fill")).getMessage());
    }
}
