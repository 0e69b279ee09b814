/*
 * Aviator function "dateRange" that tests whether a date lies in a range whose two ends count as
 * inside. The value is first made into a java.util.Date. The start and end strings are then
 * converted to dates by ConversionUtils. A bound left blank is skipped, so the range stays open on
 * that side.
 */
package com.calrenor.partystatistics.formula.function;

import com.calrenor.kduck.utils.ConversionUtils;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorBoolean;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Map;

import org.springframework.util.StringUtils;

public class DateRangeFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "dateRange";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject value, AviatorObject startDateStr, AviatorObject endDateStr) {
        Object dateObj = FunctionUtils.getJavaObject(value, env);
        // 如果日期为空，直接返回false
        if (dateObj == null) {
            return AviatorBoolean.valueOf(false);
        }
        Date date = null;
        // Timestamp extends Date, so both take this branch unchanged.
        if (dateObj instanceof Date || dateObj instanceof Timestamp) {
            date = (Date) dateObj;
        } else if (dateObj instanceof LocalDateTime) {
            LocalDateTime localDateTime = (LocalDateTime) dateObj;
            // A LocalDateTime carries no zone, so it is read as wall time at UTC+8, as in the age
            // function.
            long timeMillis = localDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
            date = new Date(timeMillis);
        } else {
            // Any other value type stops evaluation with a RuntimeException instead of returning
            // false.
            throw new RuntimeException("不支持的日期类型：" + dateObj.getClass());
        }

        String start = FunctionUtils.getStringValue(startDateStr, env);
        String end = FunctionUtils.getStringValue(endDateStr, env);
        Date startDate = null;
        Date endDate = null;
        // A null or whitespace-only bound is never converted and leaves startDate null.
        if (StringUtils.hasText(start)) {
            startDate = ConversionUtils.convert(start, Date.class);
        }
        if (StringUtils.hasText(end)) {
            endDate = ConversionUtils.convert(end, Date.class);
        }

        // Both checks default to passing, so with both bounds blank every supported date gives
        // true.
        boolean startPass = true;
        boolean endPass = true;
        if (startDate != null) {
            // 不早于开始日期为通过
            startPass = startDate.before(date) ? true : startDate.getTime() == date.getTime();
        }
        if (endDate != null) {
            // 不晚于结束日期为通过
            endPass = endDate.after(date) ? true : endDate.getTime() == date.getTime();
        }

        // A date exactly equal to either bound passes, since each check also accepts equal
        // millisecond values.
        return AviatorBoolean.valueOf(startPass && endPass);
    }
}
