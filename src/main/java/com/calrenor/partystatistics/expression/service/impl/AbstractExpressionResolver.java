/*
 * Rewrites expression text in two passes. First each {name} placeholder, optionally prefixed by $
 * or # characters, is replaced by the text resolveArg returns for its name and kind. Then, if the
 * subclass supplies a FunctionTextExtractor, function and operator tokens are translated to
 * labels.
 */
package com.calrenor.partystatistics.expression.service.impl;

import com.calrenor.partystatistics.expression.service.ExpressionResolver;
import com.calrenor.partystatistics.expression.service.extractor.FunctionTextExtractor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

/**
 * 表达式解析抽象类
 */
public abstract class AbstractExpressionResolver implements ExpressionResolver {

    /**
     * Any run of $ and # before "{", then the shortest text up to the first "}"; group 1 is the
     * name, so "${A01}" gives A01 and "{x}" gives x.
     */
    public static final String EXPRESSION_PATTERN = "[\\$#]*\\{(.+?)\\}";
    private Pattern expressionPattern;

    public AbstractExpressionResolver() {
        expressionPattern = Pattern.compile(EXPRESSION_PATTERN);
    }

    @Override
    public String resolve(String expressionText) {
        if (!StringUtils.hasText(expressionText)) {
            // Null, empty or whitespace-only input yields null, not an empty string.
            return null;
        }

        Matcher expressionMatcher = expressionPattern.matcher(expressionText);

        StringBuffer strBuffer = new StringBuffer();
        while (expressionMatcher.find()) {
            String argPlaceholder = expressionMatcher.group(0);
            ArgType type = extractArgType(argPlaceholder);

            String argName = expressionMatcher.group(1);

            String argValue = resolveArg(argName, type);

            // quoteReplacement keeps '$' and '\' in argValue as plain text.
            expressionMatcher.appendReplacement(strBuffer, Matcher.quoteReplacement(argValue));
        }
        expressionMatcher.appendTail(strBuffer);
        return processFunctionText(strBuffer.toString());
    }

    /**
     * Tokens are split at parentheses, spaces, tabs and newlines. A token ended by any delimiter
     * except ")" is translated, while the token before ")" and the trailing token are copied as
     * is, so "and(x, y)" becomes "并且(x, y)".
     */
    private String processFunctionText(String expressionText) {
        StringBuilder resultBuffer = new StringBuilder();
        StringBuilder functionBuilder = new StringBuilder();

        char[] expressionChars = expressionText.trim().toCharArray();

        FunctionTextExtractor functionTextExtractor = getFunctionTextExtractor();
        if (functionTextExtractor == null) {
            return expressionText;
        } else if ("true".equals(expressionText)) {
            return functionTextExtractor.extract(expressionText);
        }

        for (char expressionChar : expressionChars) {
            if (expressionChar == '(' || expressionChar == ')'
                    || expressionChar == ' ' || expressionChar == '\t' || expressionChar == '\n'
            ) {
                String functionText = functionBuilder.toString();
                if (expressionChar != ')' && functionText.length() > 0) {
                    functionText = functionText.trim();
                    functionText = functionTextExtractor.extract(functionText);
                }
                resultBuffer.append(functionText);
                resultBuffer.append(expressionChar);

                functionBuilder = new StringBuilder();
            } else {
                functionBuilder.append(expressionChar);
            }
        }
        resultBuffer.append(functionBuilder);
        return resultBuffer.toString();
    }

    /**
     * Only the first character of the match decides: "$#{x}" is INDEX, "#{x}" is FUNCTION and
     * "{x}" is ARGUMENT.
     */
    private ArgType extractArgType(String argPlaceholder) {
        ArgType type = ArgType.ARGUMENT;
        if (argPlaceholder.startsWith("$")) {
            type = ArgType.INDEX;
        } else if (argPlaceholder.startsWith("#")) {
            type = ArgType.FUNCTION;
        }
        return type;
    }

    protected abstract String resolveArg(String argName, ArgType type);

    protected abstract FunctionTextExtractor getFunctionTextExtractor();

    /**
     * 参数类型
     */
    public enum ArgType {FUNCTION, ARGUMENT, INDEX}

}
