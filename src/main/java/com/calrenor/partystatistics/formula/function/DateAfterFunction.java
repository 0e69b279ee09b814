/*
 * Aviator function "dateAfter" that tests whether the first date is strictly later than the
 * second. Each argument may be a Date or a LocalDateTime; both are turned into Date before the
 * comparison.
 */
package com.calrenor.partystatistics.formula.function;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorBoolean;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Map;

public class DateAfterFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "dateAfter";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject compareDate, AviatorObject beCompareDate) {
        Object compare = FunctionUtils.getJavaObject(compareDate, env);
        Object beCompare = FunctionUtils.getJavaObject(beCompareDate, env);
        // A missing date on either side makes the test false instead of throwing.
        if (compare == null || beCompare == null) {
            return AviatorBoolean.valueOf(false);
        } else {
            // A LocalDateTime is taken as wall time at UTC+8, as in age() and dateRange().
            Date dateCompare = compare instanceof LocalDateTime ? Date.from(((LocalDateTime) compare).toInstant(ZoneOffset.of("+8"))) : (Date) compare;
            // An argument that is neither LocalDateTime nor Date fails this cast with a
            // ClassCastException.
            Date dateBeCompare = beCompare instanceof LocalDateTime ? Date.from(((LocalDateTime) beCompare).toInstant(ZoneOffset.of("+8"))) : (Date) beCompare;
            // Strict comparison: two equal instants give false.
            return AviatorBoolean.valueOf(dateCompare.after(dateBeCompare));
        }
    }
}
