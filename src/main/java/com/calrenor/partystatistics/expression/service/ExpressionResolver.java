package com.calrenor.partystatistics.expression.service;

/**
 * 表达式解析接口
 */
public interface ExpressionResolver {
    /**
     * 解析表达式文本
     * @param expressionText 表达式文本
     * @return 解析后的表达式
     */
    String resolve(String expressionText);

    /**
     * 重置解析器
     */
    void reset();

}
