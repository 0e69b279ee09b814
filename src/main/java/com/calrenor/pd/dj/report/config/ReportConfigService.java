/*
 * Loads a module's report configuration by moduleCode from the k_report_config table and walks its
 * step list through the code links. Both step lookups reload and reparse the configuration on
 * every call. Each one finds the current step by stepCode, then follows that step's nextStepCode
 * or lastStepCode to another step in the same list.
 */
package com.calrenor.pd.dj.report.config;

import com.calrenor.kduck.service.DefaultService;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 *
 * 申报配置service类
 *
 **/
@Service
public class ReportConfigService extends DefaultService {
    String TABLE_CODE="k_report_config";

    /**
     * 获取申报配置对象
     * @param moduleCode 模块编码
     * @return ReportConfig 申报配置对象
     */
    public ReportConfig getReportConfig(String moduleCode) {
        // A null result is treated as no row for this module code and turned into a
        // RuntimeException that names the code.
        ReportConfigEntity reportConfigEntity = this.getForBean(TABLE_CODE, "moduleCode", moduleCode,  ReportConfigEntity::new);
        if (reportConfigEntity == null) {
            throw new RuntimeException(String.format("暂无申报配置：%s，请检查后重试", moduleCode));
        }
        return reportConfigEntity.toDTO();
    }

    /**
     * 获取下一步申报表单配置
     * @param currentStepCode 当前申报表单配置
     * @return ReportConfig.ReportStepConfig 下一步申报表单配置
     */
    public ReportConfig.ReportStepConfig getNextStep(String moduleCode, String currentStepCode) {
        ReportConfig reportConfig = getReportConfig(moduleCode);
        // This list is null when the stored step JSON was empty or failed to parse, which fails
        // with a RuntimeException naming the module.
        List<ReportConfig.ReportStepConfig> reportStepConfigList = reportConfig.getModuleConfig();
        if (reportStepConfigList == null) {
            throw new RuntimeException(String.format("申报配置：%s，步骤配置为空或有误，请检查后重试", moduleCode));
        }
        // Each step needs a non-null stepCode, since equals is called on it; if several steps
        // share a code, the first in list order wins.
        Optional<ReportConfig.ReportStepConfig> optional = reportStepConfigList.stream()
                .filter(item -> item.getStepCode().equals(currentStepCode))
                .findFirst();
        if (optional.isPresent()) {
            ReportConfig.ReportStepConfig reportStepConfig = optional.get();
            // Returns null when the current step has an empty nextStepCode or when no step carries
            // that code. Example: with step A (next B) and step B (next empty), A gives B and B
            // gives null.
            return reportStepConfigList.stream()
                    .filter(item -> StringUtils.isNotEmpty(reportStepConfig.getNextStepCode()) && item.getStepCode().equals(reportStepConfig.getNextStepCode()))
                    .findFirst()
                    .orElse(null);
        }
        // An unknown currentStepCode also yields null, so callers cannot tell it apart from a
        // final step.
        return null;
    }

    /**
     * 获取上一步申报表单配置
     *
     * @param currentStepCode 当前申报表单配置
     * @return ReportConfig.ReportStepConfig 上一步申报表单配置
     */
    public ReportConfig.ReportStepConfig getLastStep(String moduleCode, String currentStepCode) {
        ReportConfig reportConfig = getReportConfig(moduleCode);
        List<ReportConfig.ReportStepConfig> reportStepConfigList = reportConfig.getModuleConfig();
        if (reportStepConfigList == null) {
            throw new RuntimeException(String.format("申报配置：%s，步骤配置为空或有误，请检查后重试", moduleCode));
        }
        Optional<ReportConfig.ReportStepConfig> optional = reportStepConfigList.stream()
                .filter(item -> item.getStepCode().equals(currentStepCode))
                .findFirst();
        if (optional.isPresent()) {
            ReportConfig.ReportStepConfig reportStepConfig = optional.get();
            // Same walk as getNextStep but over lastStepCode: with step A (last empty) and step B
            // (last A), B gives A and A gives null.
            return reportStepConfigList.stream()
                    .filter(item -> StringUtils.isNotEmpty(reportStepConfig.getLastStepCode()) && item.getStepCode().equals(reportStepConfig.getLastStepCode()))
                    .findFirst()
                    .orElse(null);
        }
        return null;
    }
}
