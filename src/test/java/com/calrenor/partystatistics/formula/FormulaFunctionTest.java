/*
 * Registers the custom functions on a fresh Aviator evaluator and runs each against an env map of
 * dates and strings, with no Spring context. Dates are built at the start of day in the system
 * zone, so the age and date checks are relative to today.
 */
package com.calrenor.partystatistics.formula;

import static org.assertj.core.api.Assertions.assertThat;

import com.calrenor.partystatistics.formula.function.AgeFunction;
import com.calrenor.partystatistics.formula.function.ArrayContainFunction;
import com.calrenor.partystatistics.formula.function.DateAfterFunction;
import com.calrenor.partystatistics.formula.function.DateBeforeFunction;
import com.calrenor.partystatistics.formula.function.DateRangeFunction;
import com.calrenor.partystatistics.formula.function.IfNullFunction;
import com.googlecode.aviator.AviatorEvaluator;
import com.googlecode.aviator.AviatorEvaluatorInstance;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FormulaFunctionTest {

    /**
     * Midnight of the given day in the default zone, as a java.util.Date.
     */
    private static Date date(LocalDate localDate) {
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void registeredFunctionsEvaluate() {
        AviatorEvaluatorInstance evaluator = AviatorEvaluator.newInstance();
        evaluator.addFunction(new AgeFunction());
        evaluator.addFunction(new IfNullFunction());
        evaluator.addFunction(new DateAfterFunction());
        evaluator.addFunction(new DateBeforeFunction());
        evaluator.addFunction(new DateRangeFunction());
        evaluator.addFunction(new ArrayContainFunction());
        LocalDate today = LocalDate.now();
        Map<String, Object> env = new HashMap<>();
        // Born exactly 30 years ago gives age 30, but one day later gives 29, so age counts a year
        // only once the birthday is reached.
        env.put("turnedThirty", date(today.minusYears(30)));
        env.put("thirtyTomorrow", date(today.minusYears(30).plusDays(1)));
        env.put("joined", date(LocalDate.of(2020, 6, 1)));
        // Semicolon-separated list in which '1' occurs twice, so countContain gives 2.
        env.put("positions", "1;2;1;");

        assertThat(evaluator.execute("age(turnedThirty)", env)).isEqualTo(30L);
        assertThat(evaluator.execute("age(thirtyTomorrow)", env)).isEqualTo(29L);
        // missing is not in env, so ifnull returns the fallback 'x'.
        assertThat(evaluator.execute("ifnull(missing, 'x')", env)).isEqualTo("x");
        // dateAfter(a, b) is true when a is later than b; thirty years ago is before 2020-06-01,
        // so this is false and dateBefore true.
        assertThat(evaluator.execute("dateAfter(turnedThirty, joined)", env)).isEqualTo(false);
        assertThat(evaluator.execute("dateBefore(turnedThirty, joined)", env)).isEqualTo(true);
        // A LocalDateTime is accepted alongside Date values in either argument.
        env.put("joinedAt", LocalDateTime.of(2020, 6, 1, 0, 0));
        assertThat(evaluator.execute("dateAfter(joinedAt, turnedThirty)", env)).isEqualTo(true);
        assertThat(evaluator.execute("dateBefore(turnedThirty, joinedAt)", env)).isEqualTo(true);
        // The range includes its start day 2020-06-01; with a start of 2020-06-02 and an empty end
        // the same date falls outside.
        assertThat(evaluator.execute("dateRange(joined, '2020-06-01', '2020-12-31')", env)).isEqualTo(true);
        assertThat(evaluator.execute("dateRange(joined, '2020-06-02', '')", env)).isEqualTo(false);
        assertThat(evaluator.execute("countContain(positions, '1')", env)).isEqualTo(2L);
    }
}
