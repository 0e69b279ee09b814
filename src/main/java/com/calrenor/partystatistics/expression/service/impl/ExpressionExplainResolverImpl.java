/*
 * Produces readable text for an expression. Each placeholder goes to the first injected
 * ExpressionTextExtractor whose type() equals the placeholder's kind, and function tokens are then
 * labelled by a new FunctionTextExtractor.
 */
package com.calrenor.partystatistics.expression.service.impl;

import com.calrenor.partystatistics.expression.service.extractor.ExpressionTextExtractor;
import com.calrenor.partystatistics.expression.service.extractor.FunctionTextExtractor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 表达式文本解析器
 */
@Service("expressionExplainResolver")
public class ExpressionExplainResolverImpl extends AbstractExpressionResolver {

    @Autowired
    private ExpressionTextExtractor[] extractors;

    @Override
    protected String resolveArg(String argName, ArgType type) {
        for (ExpressionTextExtractor extractor : extractors) {
            if (extractor.type() == type) {
                return extractor.extract(argName);
            }
        }
        // Raised when no injected extractor reports the kind, for example FUNCTION if no such bean
        // exists.
        throw new UnsupportedOperationException("没有适合的参数文本提取器，type=" + type);
    }

    @Override
    protected FunctionTextExtractor getFunctionTextExtractor() {
        return new FunctionTextExtractor();
    }

    @Override
    public void reset() {

    }

}
