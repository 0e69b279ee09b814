/*
 * Builds a configured FileStorage on each call; with a prototype-scoped bean such as DiskStorage,
 * each call gets its own instance, so the configs of different definitions don't overwrite each
 * other.
 */
package com.calrenor.kduck.module.file.service;

import com.alibaba.fastjson.JSON;
import com.calrenor.kduck.module.file.config.FileStorage;
import com.calrenor.kduck.module.file.config.StorageConfigDesc;
import com.calrenor.kduck.module.file.config.bean.BaseStorageConfigBean;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 规则解析工厂：按文件定义的规则类（存储 Bean 的名称）取得存储，并为其设置由配置 JSON 新解析出的配置对象。
 */
@Component
public class RuleResolverFactory {

    @Autowired
    private ApplicationContext applicationContext;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public FileStorage getRuleResolver(String ruleClass, String configJson) {
        // The bean must also implement StorageConfigDesc, or the cast below throws
        // ClassCastException.
        FileStorage storage = applicationContext.getBean(ruleClass, FileStorage.class);
        Object configSample = ((StorageConfigDesc) storage).getConfigSampleJson();
        // Blank or null JSON becomes {}, giving a config with every field unset, for example no
        // thumbnail size.
        Object configBean = JSON.parseObject(StringUtils.defaultIfBlank(configJson, "{}"), configSample.getClass());
        storage.setConfigBean((BaseStorageConfigBean) configBean);
        return storage;
    }
}
