/*
 * Map-backed, read-only file definition. FileNameMatcher tests file names against its pattern, and
 * its rule class and config JSON are the two inputs RuleResolverFactory.getRuleResolver takes.
 */
package com.calrenor.kduck.module.file.service;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;

/**
 * 文件定义：文件名符合 filePattern（正则表达式）的文件，由 defineRuleClass 所指的存储（Bean 名称）
 * 按 fileDefineConfig（JSON）中的配置保存。
 */
public class FileDefine extends ValueMap {

    /**
     * Keys of the underlying map that the getters read; with no setters, values arrive only
     * through the Map constructor.
     */
    public static final String FILE_DEFINE_ID = "fileDefineId";
    public static final String FILE_PATTERN = "filePattern";
    public static final String DEFINE_RULE_CLASS = "defineRuleClass";
    public static final String FILE_DEFINE_CONFIG = "fileDefineConfig";

    public FileDefine() {
    }

    public FileDefine(Map<String, Object> values) {
        super(values);
    }

    public String getFileDefineId() {
        return super.getValueAsString(FILE_DEFINE_ID);
    }

    public String getFilePattern() {
        return super.getValueAsString(FILE_PATTERN);
    }

    public String getDefineRuleClass() {
        return super.getValueAsString(DEFINE_RULE_CLASS);
    }

    public String getFileDefineConfig() {
        return super.getValueAsString(FILE_DEFINE_CONFIG);
    }
}
