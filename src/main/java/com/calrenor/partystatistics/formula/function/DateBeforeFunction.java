package com.calrenor.partystatistics.formula.function;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorBoolean;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.util.Date;
import java.util.Map;

public class DateBeforeFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "dateBefore";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject compareDate, AviatorObject beCompareDate) {
        Object compare = FunctionUtils.getJavaObject(compareDate, env);
        Object beCompare = FunctionUtils.getJavaObject(beCompareDate, env);
        if (compare == null || beCompare == null) {
            return AviatorBoolean.valueOf(false);
        } else {
            Date dateCompare = (Date) compare;
            Date dateBeCompare = (Date) beCompare;
            return AviatorBoolean.valueOf(dateCompare.before(dateBeCompare));
        }
    }
}
