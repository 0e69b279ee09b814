/*
 * Stand-in for the kduck framework's ConversionUtils: converts values between the types the
 * program reads (strings, numbers, booleans, dates, arrays), on Spring's conversion service.
 */
package com.calrenor.kduck.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.springframework.core.convert.support.DefaultConversionService;

public final class ConversionUtils {

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd"};

    private static final DefaultConversionService CONVERSION_SERVICE = new DefaultConversionService();

    private ConversionUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        if (value.getClass().isArray() && !type.isArray()) {
            Collection<Object> values = toCollection(value);
            return values.isEmpty() ? null : convert(values.iterator().next(), type);
        }
        if (Date.class.isAssignableFrom(type)) {
            return (T) toDate(value);
        }
        if (value instanceof String && ((String) value).trim().isEmpty() && type != String.class) {
            return null;
        }
        if (type == String.class && value instanceof Date) {
            String pattern = value instanceof java.sql.Date ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
            return (T) new SimpleDateFormat(pattern).format((Date) value);
        }
        return CONVERSION_SERVICE.convert(value, type);
    }

    public static Date toDate(Object value) {
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value instanceof java.time.LocalDate) {
            return java.sql.Date.valueOf((java.time.LocalDate) value);
        }
        if (value instanceof java.time.LocalDateTime) {
            return java.sql.Timestamp.valueOf((java.time.LocalDateTime) value);
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("-?\\d{9,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : DATE_PATTERNS) {
            if (text.length() != pattern.length() && !(pattern.length() == 19 && text.length() > 19)) {
                continue;
            }
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                return format.parse(text.length() > 19 ? text.substring(0, 19) : text);
            } catch (ParseException e) {
                // next pattern
            }
        }
        throw new IllegalArgumentException("无法转换为日期：" + text);
    }

    @SuppressWarnings("unchecked")
    public static Collection<Object> toCollection(Object value) {
        if (value == null) {
            return Collections.emptyList();
        }
        if (value instanceof Collection) {
            return (Collection<Object>) value;
        }
        if (value.getClass().isArray()) {
            int length = java.lang.reflect.Array.getLength(value);
            Collection<Object> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                list.add(java.lang.reflect.Array.get(value, i));
            }
            return list;
        }
        if (value instanceof String && ((String) value).contains(",")) {
            return new ArrayList<>(Arrays.asList(((String) value).split(",")));
        }
        return new ArrayList<>(Collections.singletonList(value));
    }
}
