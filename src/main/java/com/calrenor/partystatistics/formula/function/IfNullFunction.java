/*
 * Aviator function "ifnull" that returns its second argument when the first is empty, and
 * otherwise the first.
 */
package com.calrenor.partystatistics.formula.function;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.util.Map;

import org.springframework.util.ObjectUtils;

public class IfNullFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "ifnull";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject valueObj, AviatorObject defaultValueObj) {
        Object value = FunctionUtils.getJavaObject(valueObj, env);
        // ObjectUtils.isEmpty counts null, an empty string, and an empty array, collection or map
        // as empty, so "" also falls back to the default.
        if (ObjectUtils.isEmpty(value)) {
            // The argument objects are returned as given, with no conversion.
            return defaultValueObj;
        } else {
            return valueObj;
        }
    }
}
