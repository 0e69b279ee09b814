/*
 * Expands ${code} placeholders into the stored expression of the index item with that code. Other
 * placeholders lose their braces and keep their name, and no function translation runs. Index
 * expressions are remembered per thread until reset, so a caller reusing a thread should call
 * reset when done. For example, "${A01} > {x}" becomes the expression of A01 followed by " > x".
 */
package com.calrenor.partystatistics.expression.service.impl;

import com.calrenor.partystatistics.expression.exception.IndexNotFoundException;
import com.calrenor.partystatistics.expression.service.extractor.FunctionTextExtractor;
import com.calrenor.partystatistics.index.entity.IndexItem;
import com.calrenor.partystatistics.index.service.IndexService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("expressionResolver")
public class ExpressionResolverImpl extends AbstractExpressionResolver {
    private final IndexService indexService;

    /**
     * Static, so the per-thread map is shared by every instance on the same thread.
     */
    private static ThreadLocal<Map<String,String>> indexCacheMap = new ThreadLocal<>();

    public ExpressionResolverImpl(IndexService indexService) {
        this.indexService = indexService;
    }

    @Override
    protected String resolveArg(String argName, ArgType type) {
        if (type == ArgType.INDEX) {
            Map<String, String> cacheMap = indexCacheMap.get();
            if (cacheMap == null) {
                cacheMap = new HashMap<>();
                indexCacheMap.set(cacheMap);
            }

            String indexExpression = cacheMap.get(argName);
            if (indexExpression == null) {
                IndexItem indexItem = indexService.getItemByCode(argName);
                if (indexItem == null) {
                    throw new IndexNotFoundException(argName, "指标不存在,itemCode=" + argName);
                }
                // The inserted expression is not scanned again in this call, so any placeholders
                // inside it stay as text.
                indexExpression = indexItem.getItemExpression();
                cacheMap.put(argName, indexExpression);
            }
            return indexExpression;
        }
        return argName;
    }

    @Override
    protected FunctionTextExtractor getFunctionTextExtractor() {
        return null;
    }

    @Override
    public void reset() {
        indexCacheMap.remove();
    }

}
