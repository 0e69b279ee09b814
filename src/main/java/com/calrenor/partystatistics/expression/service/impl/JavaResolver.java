/*
 * Resolves ${...} exactly as CommonResolver does and adds nothing of its own.
 */
package com.calrenor.partystatistics.expression.service.impl;

import com.calrenor.partystatistics.expression.service.ExpressionResolver;

@Deprecated
public class JavaResolver extends CommonResolver implements ExpressionResolver {
}
