/*
 * Replaces each ${name} in an expression with a label built from metadata, one match at a time,
 * until no ${...} remains. resolveRule turns a placeholder body into its replacement. By default
 * the body is a field table name, and the replacement is the name of the first matching field
 * found through MetadataQuery. Looked-up entities and fields are kept in entityList during one
 * resolve call, so repeated names are fetched once; getEntityName and getFieldName throw when the
 * metadata is missing.
 */
package com.calrenor.partystatistics.expression.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.partystatistics.expression.entity.ResolveMetadataEntity;
import com.calrenor.partystatistics.expression.query.MetadataQuery;
import com.calrenor.partystatistics.expression.service.ExpressionResolver;
import com.calrenor.partystatistics.metadata.entity.MetadataEntity;
import com.calrenor.partystatistics.metadata.entity.MetadataEntityField;
import com.calrenor.partystatistics.metadata.service.MetadataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;

@Deprecated
public class CommonResolver extends DefaultService implements ExpressionResolver {
    private static final String patternString = "\\$\\{(.+?)\\}";

    /**
     * Instance state shared by every call on this object; resolve clears it after its loop.
     */
    private List<ResolveMetadataEntity> entityList = new ArrayList<>();
    @Autowired
    private MetadataService metadataService;

    @Override
    public void reset() {

    }

    @Override
    public String resolve(String expression) {

        // Text with no "$" at all is rejected up front rather than returned.
        if (!expression.contains("$")) {
            throw new RuntimeException("被解析表达式中不存在可解析元素：" + expression);
        }

        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(expression);
        // Each pass replaces the first match and rescans the new string, so ${...} produced by a
        // replacement is resolved too. If nothing matches, the expression is returned as it is.
        String result = expression;
        while (matcher.find()) {
            //字符 ${...}
            String expressionSource = matcher.group(1);
            //字符 ${...}替换的字符
            String expressionTarget = resolveRule(expressionSource);
            result = matcher.replaceFirst(Matcher.quoteReplacement(expressionTarget));
            matcher = pattern.matcher(result);
        }
        // Not reached when a lookup throws, so entries then remain for the next call.
        entityList.clear();
        return result;
    }

    /**
     * Subclasses override this to read the body differently, as SqlResolver does for entity.field.
     */
    protected String resolveRule(String expressionSource) {
        return getFieldName(expressionSource).getFieldName();
    }

    /**
     * Entries added by getEntityName and getFieldName share entityList. An entity is matched by
     * its entity code, a field by its field code.
     */
    protected ResolveMetadataEntity getEntityName(String entityCode) {
        ResolveMetadataEntity resolveMetadataEntity = entityList.stream().filter(entity -> entityCode.equals(entity.getEntityCode())).findFirst().orElse(null);
        if (resolveMetadataEntity != null) {
            return resolveMetadataEntity;
        }
        // A miss in entityList costs one MetadataService lookup, and the result is stored so that
        // later placeholders with the same code reuse it.
        MetadataEntity metadataEntity = metadataService.getEntityByCode(entityCode);
        if (metadataEntity == null) {
            throw new RuntimeException("被解析表达式中不存在可解析元素：${" + entityCode + "}");
        }
        ResolveMetadataEntity resolveMetadata = new ResolveMetadataEntity(metadataEntity.getEntityName(), metadataEntity.getEntityTableName(), metadataEntity.getEntityCode());
        entityList.add(resolveMetadata);
        return resolveMetadata;
    }

    protected ResolveMetadataEntity getFieldName(String fieldTableName) {
        ResolveMetadataEntity resolveMetadataEntity = entityList.stream().filter(entity -> fieldTableName.equals(entity.getFieldCode())).findFirst().orElse(null);
        if (resolveMetadataEntity != null) {
            return resolveMetadataEntity;
        }
        // Only fieldTableName is supplied; entityCode, the other parameter MetadataQuery filters
        // on, is left out.
        Map<String, Object> queryMap = ParamMap.create().toMap();
        queryMap.put("fieldTableName", fieldTableName);
        QuerySupport query = super.getQuery(MetadataQuery.class, queryMap);
        List<MetadataEntityField> metadataEntityFieldList = super.listForBean(query, MetadataEntityField::new);

        if (CollectionUtils.isEmpty(metadataEntityFieldList)) {
            throw new RuntimeException("被解析表达式中不存在可解析元素：${" + fieldTableName + "}");
        }
        // When several fields share the table name, the first returned row decides the name.
        ResolveMetadataEntity resolveMetadata = new ResolveMetadataEntity(metadataEntityFieldList.get(0).getFieldName(), fieldTableName, null);
        entityList.add(resolveMetadata);
        return resolveMetadata;
    }

}
