/*
 * Parses JSON text into a map or a given class through one shared Jackson mapper; str2Map
 * delegates to str2Bean, so both fail the same way.
 */
package com.calrenor.pd.dj.common.module.pmd.core.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * JSON 字符串与 Map、实体之间的转换
 */
public final class BeanMapUtils {

    /**
     * Turning off FAIL_ON_UNKNOWN_PROPERTIES lets text with extra keys still bind to a narrower
     * class.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private BeanMapUtils() {
    }

    /**
     * JSON 字符串转为 Map，嵌套对象为 LinkedHashMap，数组为 List
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> str2Map(String str) {
        return str2Bean(str, Map.class);
    }

    /**
     * JSON 字符串转为实体，忽略实体没有的属性
     */
    public static <T> T str2Bean(String str, Class<T> beanClass) {
        try {
            return MAPPER.readValue(str, beanClass);
        } catch (JsonProcessingException e) {
            // Rethrown unchecked with the cause attached, so callers need no try block.
            throw new IllegalArgumentException("JSON格式错误：" + e.getOriginalMessage(), e);
        }
    }
}
