/*
 * Resolves ${entity.field} placeholders into "entityLabel.fieldLabel" through CommonResolver's
 * entity and field lookups.
 */
package com.calrenor.partystatistics.expression.service.impl;

import com.calrenor.partystatistics.expression.service.ExpressionResolver;

@Deprecated
public class SqlResolver extends CommonResolver implements ExpressionResolver {

    @Override
    protected String resolveRule(String expressionSource) {
        // A dot is required, since a body without one has no element at index 1; parts after a
        // second dot are ignored.
        String[] expressionSources = expressionSource.split("\\.");
        String entityCode = expressionSources[0];
        String fieldTableName = expressionSources[1];
        return getEntityName(entityCode).getFieldName() + "." + getFieldName(fieldTableName).getFieldName();
    }
}
