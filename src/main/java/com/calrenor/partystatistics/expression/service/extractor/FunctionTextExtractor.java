/*
 * Maps a function or operator token to its Chinese display label. Any token it does not know, such
 * as a field name or a number, is returned unchanged.
 */
package com.calrenor.partystatistics.expression.service.extractor;

/**
 * 函数文本提取器
 */
public class FunctionTextExtractor {

    public String extract(String functionName) {
        if ("and".equals(functionName) || "&&".equals(functionName)) {
            return "并且";
        } else if ("or".equals(functionName) || "||".equals(functionName)) {
            return "或者";
        } else if ("age".equals(functionName)) {
            return "年龄";
        } else if ("string.startsWith".equals(functionName)) {
            return "左匹配字符串";
        } else if ("str".equals(functionName)) {
            return "转换为字符串";
        } else if ("true".equals(functionName)) {
            // Reached when AbstractExpressionResolver finds that the whole resolved text is
            // exactly "true".
            return "直接匹配";
        } else {
            return functionName;
        }
    }
}
