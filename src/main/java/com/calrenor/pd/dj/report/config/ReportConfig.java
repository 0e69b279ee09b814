/*
 * Plain data holder for one module's report configuration. Lombok's @Data generates its accessors,
 * and ReportConfigEntity.toDTO fills it, with the step list parsed from JSON.
 */
package com.calrenor.pd.dj.report.config;

import lombok.Data;

import java.util.List;

/**
 *
 * 申报配置表DTO
 *
 **/
@Data
public class ReportConfig {

    /**
     * 申报配置标识
     */
    private String configId;
    /**
     * 表单表前缀
     */
    private String tablePrefix;
    /**
     * 申报模块标识
     */
    private String moduleCode;
    /**
     * 申报模块名称
     */
    private String moduleName;
    /**
     * 申报表单相关配置
     */
    private List<ReportStepConfig> moduleConfig;


    /**
     * One step. Its lastStepCode and nextStepCode name other steps by their stepCode, and
     * ReportConfigService follows those links; orderNum is not read there.
     */
    @Data
    public static class ReportStepConfig {
        /**
         * 表单类型
         */
        private String stepCode;
        /**
         * 表单名称
         */
        private String stepName;
        /**
         * 上一个表单类型
         */
        private String lastStepCode;
        /**
         * 下一个表单类型
         */
        private String nextStepCode;
        /**
         * 顺序
         */
        private Integer orderNum;
    }
}
