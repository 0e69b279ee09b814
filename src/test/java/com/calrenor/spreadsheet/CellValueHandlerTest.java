/*
 * Unit tests of CellValueHandler, which converts a cell value by its type name and adds a value to
 * a cell by that type.
 */
package com.calrenor.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calrenor.spreadsheet.template.CellProperty;
import com.calrenor.spreadsheet.template.util.CellValueHandler;

import org.junit.jupiter.api.Test;

class CellValueHandlerTest {

    private static Object value(String value, String type) {
        return CellValueHandler.getCellValue(new CellProperty(value, type));
    }

    private static Object sum(String value, String type, String added) {
        return CellValueHandler.sumCellValue(new CellProperty(value, type), added);
    }

    @Test
    void getCellValueConvertsByType() {
        // Integers truncate toward zero (3.9 gives 3, -3.9 gives -3). Decimals cut to two places
        // without rounding (1.239 gives 1.23).
        assertEquals(3, value("3.9", "integer"));
        assertEquals(-3, value("-3.9", "integer"));
        assertEquals(1.23, value("1.239", "decimals"));
        assertEquals("a", value("a", "text"));
        assertEquals("a", value("a", "default"));
        // An unknown type gives 0, as does empty text. A blank type throws.
        assertEquals(0, value("a", "other"));
        assertEquals(0, value("", "text"));
        assertThrows(RuntimeException.class, () -> value("1", " "));
    }

    @Test
    void sumCellValueAddsByType() {
        // Each operand is truncated before adding, so 1.6 plus 1.6 gives 1 + 1 = 2, not 3.
        assertEquals(2, sum("1.6", "integer", "1.6"));
        // Decimal arithmetic gives exactly 0.3. For 1.239 plus 1.001, each is cut first: 1.23 +
        // 1.00 = 2.23.
        assertEquals(0.3, sum("0.1", "decimals", "0.2"));
        assertEquals(2.23, sum("1.239", "decimals", "1.001"));
        assertEquals("a\nb", sum("a", "text", "b"));
        assertEquals("a", sum("a", "default", "b"));
        // A null current value counts as zero for integer.
        assertEquals(5, sum(null, "integer", "5"));
        assertEquals(0, sum("1", "other", "1"));
    }
}
