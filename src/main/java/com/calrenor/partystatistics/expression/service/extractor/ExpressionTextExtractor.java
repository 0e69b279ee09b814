/*
 * Turns one placeholder name into display text; type() says which placeholder kind an
 * implementation handles.
 */
package com.calrenor.partystatistics.expression.service.extractor;

import com.calrenor.partystatistics.expression.service.impl.AbstractExpressionResolver;

/**
 * 表达式文本提取器
 */
public interface ExpressionTextExtractor {
    AbstractExpressionResolver.ArgType type();

    String extract(String argName);

}
