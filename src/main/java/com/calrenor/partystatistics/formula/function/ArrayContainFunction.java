/*
 * Aviator function "countContain" that counts how many entries of a ';'-separated string equal a
 * given value.
 */
package com.calrenor.partystatistics.formula.function;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorLong;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.util.Map;

import org.springframework.util.StringUtils;

public class ArrayContainFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "countContain";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arrayValueObj, AviatorObject containValueObj) {
        // 传入的arrayValue字符串应为;分割的数据值，例如 1;2;3;
        String arrayValue = FunctionUtils.getStringValue(arrayValueObj, env);
        // A null list string counts as containing nothing.
        if (arrayValue == null) {
            return AviatorLong.valueOf(0);
        }
        String containValue = FunctionUtils.getStringValue(containValueObj, env);
        // Splitting keeps the order and any empty entries between separators; "1;2;1" splits into
        // "1", "2", "1".
        String[] splitValue = StringUtils.delimitedListToStringArray(arrayValue, ";");
        int count = 0;
        for (String value : splitValue) {
            // Matching is exact and case-sensitive, so "1;2;1" with "1" gives 2; a null search
            // value matches no entry.
            if (value.equals(containValue)) {
                count++;
            }
        }
        return AviatorLong.valueOf(count);

    }
}
