/*
 * Turns an INDEX placeholder code into the name of the index item it refers to, looking it up
 * through IndexService on every call. An unknown code raises a RuntimeException instead of
 * returning text.
 */
package com.calrenor.partystatistics.expression.service.extractor.impl;

import com.calrenor.partystatistics.expression.service.extractor.ExpressionTextExtractor;
import com.calrenor.partystatistics.expression.service.impl.AbstractExpressionResolver;
import com.calrenor.partystatistics.index.entity.IndexItem;
import com.calrenor.partystatistics.index.service.IndexService;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 指标表达式文本提取器
 */
@Component
public class IndexTextExtractor implements ExpressionTextExtractor {

    private IndexService indexService;

    @Lazy
    public IndexTextExtractor(IndexService indexService) {
        this.indexService = indexService;
    }

    @Override
    public AbstractExpressionResolver.ArgType type() {
        return AbstractExpressionResolver.ArgType.INDEX;
    }

    @Override
    public String extract(String argName) {
        IndexItem indexItem = indexService.getItemByCode(argName);
        if (indexItem == null) {
            throw new RuntimeException("解析指标说明错误，指标编码不存在，argName=" + argName);
        }
        return indexItem.getItemName();
    }

}
