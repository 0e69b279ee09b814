/*
 * Aviator function "age" that turns a birthday value into whole years of age, measured against the
 * current date in the default time zone.
 */
package com.calrenor.partystatistics.formula.function;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorNumber;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class AgeFunction extends AbstractFunction {

    @Override
    public String getName() {
        return "age";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject birthdayObj) {
        Object birthday = FunctionUtils.getJavaObject(birthdayObj, env);
        // The calendar is read for today's fields first and is then reused to hold the birthday,
        // so this order of steps matters.
        Calendar nowCalendar = Calendar.getInstance();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        int age = -1;
        // Timestamp extends Date, so both take this branch; any other type, null included, leaves
        // the calendar at today and the result comes out 0.
        if (birthday instanceof Date || birthday instanceof Timestamp) {
            nowCalendar.setTime((Date) birthday);
        } else if (birthday instanceof LocalDateTime) {
            LocalDateTime localDateTime = (LocalDateTime) birthday;
            // A LocalDateTime carries no zone, so it is read as wall time at UTC+8.
            long timeMillis = localDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
            nowCalendar.setTimeInMillis(timeMillis);
        }

        int birthdayYear = nowCalendar.get(Calendar.YEAR);
        int birthdayMonth = nowCalendar.get(Calendar.MONTH);
        int birthdayDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        // Starts from the plain year difference and takes one off if this year's birthday has not
        // yet come; today 10 March and a birthday of 15 March, 24 years back, gives 24 - 1 = 23.
        age = nowYear - birthdayYear;
        // 没过月份要减一岁
        if (nowMonth <= birthdayMonth) {
            if (nowMonth == birthdayMonth) {
                if (nowDay < birthdayDay) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return AviatorNumber.valueOf(age);
    }
}
