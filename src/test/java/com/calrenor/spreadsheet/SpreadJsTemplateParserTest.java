/*
 * Unit tests of SpreadJsTemplateParser against the shared SpreadJS template in
 * SpreadSheetCollectionTest. They check the CellData list built from the tagged cells, and the
 * cell values, formulas and tags written back into the sheet's JSON tree.
 */
package com.calrenor.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calrenor.spreadsheet.template.CellData;
import com.calrenor.spreadsheet.template.CellProperty;
import com.calrenor.spreadsheet.template.TemplateData;
import com.calrenor.spreadsheet.template.impl.SpreadJsTemplateParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SpreadJsTemplateParserTest {

    private final SpreadJsTemplateParser parser = new SpreadJsTemplateParser();

    /**
     * Flattens each CellData into name:value:type:hasExplain:isRequired:equation, with null fields
     * printed as null, and sorts the strings so the comparison ignores list order.
     */
    private static List<String> cells(TemplateData data) {
        List<String> cells = new ArrayList<>();
        for (CellData cd : data.getCellDataList()) {
            cells.add(cd.getCellName() + ":" + cd.getCellValue() + ":" + cd.getCellType() + ":" + cd.getHasExplain()
                    + ":" + cd.getIsRequired() + ":" + cd.getCellEquation());
        }
        cells.sort(null);
        return cells;
    }

    /**
     * Walks sheets, Sheet1, data and dataTable down to one cell. Row and column are zero-based
     * string keys, so row "0", column "1" is B1.
     */
    private static Map cell(TemplateData data, String row, String col) {
        Map sheet = (Map) ((Map) data.getTemplateData().get("sheets")).get("Sheet1");
        return (Map) ((Map) ((Map) ((Map) sheet.get("data")).get("dataTable")).get(row)).get(col);
    }

    @Test
    void parseReadsTheTaggedCellsOfTheSelectedSheet() {
        TemplateData data = parser.parse(SpreadSheetCollectionTest.TEMPLATE);

        // B1 carries the value 12, type integer and the required flag. B2 has no value, type
        // decimals, the explain flag and formula B1*2.
        assertEquals(List.of("B1:12:integer::1:", "B2:null:decimals:1::B1*2"), cells(data));
    }

    @Test
    void parseWritesGivenValuesByTheirType() {
        TemplateData data = parser.parse(SpreadSheetCollectionTest.TEMPLATE, Map.of("B1", new CellProperty("7.9", "integer")));

        assertEquals("B1:7:integer::1:", cells(data).get(0));
        // The given 7.9 is converted by its integer type to 7, both in the CellData and in the
        // sheet cell.
        assertEquals(7, cell(data, "0", "1").get("value"));
    }

    @Test
    void parseRefusesEmptyUntypedAndWideTemplates() {
        String untyped = SpreadSheetCollectionTest.TEMPLATE.replace("\"cellType\":\"integer\",", "");
        // B2's name becomes AB2, a two-letter column, which the parser refuses.
        String wide = SpreadSheetCollectionTest.TEMPLATE.replace("\"reportCellName\":\"B2\"", "\"reportCellName\":\"AB2\"");

        assertEquals("模版内容不能为空", assertThrows(RuntimeException.class, () -> parser.parse(" ")).getMessage());
        assertEquals("B1的属性类型不能为null", assertThrows(RuntimeException.class, () -> parser.parse(untyped)).getMessage());
        assertEquals("目前尚未处理列数超过2个字母的情况:AB", assertThrows(RuntimeException.class, () -> parser.parse(wide)).getMessage());
    }

    @Test
    void parseAllPropertyTakesTheStoredProperties() {
        CellData stored = new CellData("B2", "", "text", "0", "1", "B1+1");

        TemplateData data = parser.parseAllProperty(SpreadSheetCollectionTest.TEMPLATE, Map.of("B2", stored));

        // Only B2 is in the stored map, so it takes type text, the flags and formula B1+1, and its
        // value shows as 0. B1 keeps its value 12 but loses its type and flags.
        assertEquals(List.of("B1:12::::", "B2:0:text:0:1:B1+1"), cells(data));
        assertEquals("B1+1", cell(data, "1", "1").get("formula"));
        // The stored properties are written back into the sheet cell's formula and tag.
        assertEquals("text", ((Map) cell(data, "1", "1").get("tag")).get("cellType"));
    }
}
