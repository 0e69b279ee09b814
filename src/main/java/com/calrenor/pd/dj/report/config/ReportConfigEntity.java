/*
 * Keeps one configuration row as a ValueMap and converts it into a ReportConfig. The scalar fields
 * pass straight through, while the step list is kept as a JSON string under moduleConfig and
 * parsed only when toDTO runs, producing a new DTO on each call.
 */
package com.calrenor.pd.dj.report.config;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.calrenor.kduck.service.ValueMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 申报配置表实体类
 *
 **/
public class ReportConfigEntity extends ValueMap {
    private static final Logger log = LoggerFactory.getLogger(ReportConfigEntity.class);

    public static final String CONFIG_ID = "configId";
    public static final String TABLE_PREFIX = "tablePrefix";
    public static final String MODULE_CODE = "moduleCode";
    public static final String MODULE_NAME = "moduleName";
    /**
     * Unlike the other keys, moduleConfig holds JSON text for a list of steps, not a single value.
     */
    public static final String MODULE_CONFIG = "moduleConfig";

    public ReportConfigEntity() {
    }

    public ReportConfigEntity(Map<String, Object> map) {
        super(map);
    }

    public void setConfigId(String configId) {
        super.setValue(CONFIG_ID, configId);
    }

    public String getConfigId() {
        return super.getValueAsString(CONFIG_ID);
    }

    public void setTablePrefix(String tablePrefix) {
        super.setValue(TABLE_PREFIX, tablePrefix);
    }

    public String getTablePrefix() {
        return super.getValueAsString(TABLE_PREFIX);
    }

    public void setModuleCode(String moduleCode) {
        super.setValue(MODULE_CODE, moduleCode);
    }

    public String getModuleCode() {
        return super.getValueAsString(MODULE_CODE);
    }

    public void setModuleName(String moduleName) {
        super.setValue(MODULE_NAME, moduleName);
    }

    public String getModuleName() {
        return super.getValueAsString(MODULE_NAME);
    }

    /**
     * Takes the raw JSON text; nothing is parsed or checked until toDTO runs.
     */
    public void setModuleConfig(String moduleConfig) {
        super.setValue(MODULE_CONFIG, moduleConfig);
    }

    public String getModuleConfig() {
        return super.getValueAsString(MODULE_CONFIG);
    }

    /**
     * Copies the four scalar fields, then parses the step JSON if there is any; a null or empty
     * string skips parsing and leaves moduleConfig null on the DTO.
     */
    public ReportConfig toDTO() {
        ReportConfig reportConfig = new ReportConfig();
        reportConfig.setModuleCode(getModuleCode());
        reportConfig.setModuleName(getModuleName());
        reportConfig.setTablePrefix(getTablePrefix());
        reportConfig.setConfigId(getConfigId());
        if (StringUtils.isNotEmpty(getModuleConfig())) {
            ObjectMapper mapper = new ObjectMapper();
            // Unknown JSON properties are ignored, so a stored step such as
            // {"stepCode":"a","nextStepCode":"b","note":"x"} still maps, with note dropped,
            // instead of failing the whole list.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // The target type is an ArrayList of ReportStepConfig, so the text must be a JSON
            // array; a single object fails to parse and goes to the catch.
            CollectionType collectionType = mapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, ReportConfig.ReportStepConfig.class);
            List<ReportConfig.ReportStepConfig> moduleConfig = null;
            try {
                moduleConfig = mapper.readValue(getModuleConfig(), collectionType);
                reportConfig.setModuleConfig(moduleConfig);
            } catch (IOException e) {
                // The module code and the exception are logged. The DTO is still returned with
                // moduleConfig left null.
                log.error("申报配置：{}，步骤配置转换对象出错", getModuleCode(), e);
            }
        }
        return reportConfig;
    }
}
