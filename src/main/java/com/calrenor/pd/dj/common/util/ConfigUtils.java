/*
 * Looks up a configuration row in K_CONFIG_ITEM by item code and parses its JSON itemValue into a
 * ValueMap. Spring injects the service into a static field through the instance setter, so the
 * static getter works only once the container has run that setter.
 */
package com.calrenor.pd.dj.common.util;

import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.pd.dj.common.module.pmd.core.service.BeanMapUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 配置项工具：配置项存于 K_CONFIG_ITEM，值为 JSON，如 ZZHJ001002 {"advance":提前提醒月数,"delayMaxNum":最大延期月数}
 */
@Component
public class ConfigUtils {

    public static final String CODE_CONFIG_ITEM = "K_CONFIG_ITEM";

    private static DefaultService defaultService;

    @Autowired
    public void setDefaultService(DefaultService defaultService) {
        ConfigUtils.defaultService = defaultService;
    }

    /**
     * 配置项的值，配置项不存在时为 null
     */
    public static ValueMap getConfigItemValue(String itemCode) {
        ValueMap configItem = defaultService.get(CODE_CONFIG_ITEM, "itemCode", itemCode, null);
        if (configItem == null) {
            return null;
        }
        // Malformed JSON in itemValue comes back as IllegalArgumentException from BeanMapUtils.
        return new ValueMap(BeanMapUtils.str2Map(configItem.getValueAsString("itemValue")));
    }
}
