/*
 * Drives the spreadsheet module's HTTP endpoints end to end through MockMvc against a full Spring
 * Boot context, and reads the cells a template produced straight from SpreadsheetService. Every
 * request passes through call, which requires HTTP 200 and parses the JSON body. On top of it, ok
 * expects code 0 and refused expects code -1 and returns the message, so a refusal is a normal 200
 * response. createGroup and createSheet return the new id from data, and the tests chain these ids
 * into later requests. Group and sheet codes are built from the per-instance unique suffix, so the
 * uniqueness checks tested here don't trip over rows other tests left behind.
 */
package com.calrenor.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calrenor.spreadsheet.service.SpreadsheetCell;
import com.calrenor.spreadsheet.service.SpreadsheetService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class SpreadSheetCollectionTest {

    /**
     * Endpoint names are appended directly, so the trailing slash is needed.
     */
    private static final String BASE = "/module/spreadsheet/";
    /**
     * Sheet1 holds an untagged label, a tagged value 12 (B1) and a tagged formula B1*2 (B2);
     * Sheet2 holds a tagged A1. The add test expects only B1 and B2 as cells of the sheet, so
     * neither the label nor Sheet2's A1 may become cells.
     */
    static final String TEMPLATE = "{\"sheets\":{\"Sheet1\":{\"isSelected\":true,\"data\":{\"dataTable\":{"
            + "\"0\":{\"0\":{\"value\":\"人数\"},\"1\":{\"value\":12,\"tag\":{\"reportCellName\":\"B1\",\"cellType\":\"integer\",\"isRequired\":\"1\"}}},"
            + "\"1\":{\"1\":{\"formula\":\"B1*2\",\"tag\":{\"reportCellName\":\"B2\",\"cellType\":\"decimals\",\"hasExplain\":\"1\"}}}}}},"
            + "\"Sheet2\":{\"isSelected\":false,\"data\":{\"dataTable\":{\"0\":{\"0\":{\"value\":1,\"tag\":{\"reportCellName\":\"A1\",\"cellType\":\"integer\"}}}}}}}}";

    @Autowired
    private MockMvc mvc;
    @Autowired
    private SpreadsheetService spreadsheetService;
    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * JUnit 5 creates a new instance per test method by default, so each test gets its own base-36
     * nanoTime suffix for its codes.
     */
    private final String unique = Long.toString(System.nanoTime(), 36);

    /**
     * Refusals also come back as HTTP 200; the outcome lives only in the body's code. The body is
     * read as UTF-8 so the Chinese messages compare correctly.
     */
    private JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        String body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
        return objectMapper.readTree(body);
    }

    private JsonNode ok(MockHttpServletRequestBuilder request) throws Exception {
        JsonNode result = call(request);
        // Passing the whole body as the failure message shows the server's message when a call is
        // unexpectedly refused.
        assertEquals(0, result.get("code").asInt(), result.toString());
        return result;
    }

    private String refused(MockHttpServletRequestBuilder request) throws Exception {
        JsonNode result = call(request);
        assertEquals(-1, result.get("code").asInt(), result.toString());
        // Returned so tests can assert the exact refusal text.
        return result.get("message").asText();
    }

    private String createGroup(String sheetGroup) throws Exception {
        // The group name is 组 plus the code, which the list-by-name test searches for; data is the
        // new group id.
        return ok(post(BASE + "createGroup").param("groupName", "组" + sheetGroup).param("sheetGroup", sheetGroup)).get("data").asText();
    }

    private String createSheet(String sheetCode, String sheetGroup) throws Exception {
        return ok(post(BASE + "createSpreadSheet").param("sheetCode", sheetCode).param("sheetGroup", sheetGroup)
                .param("sheetName", "表" + sheetCode)).get("data").asText();
    }

    private JsonNode groupRow(String sheetGroup) throws Exception {
        JsonNode rows = ok(get(BASE + "listGroup").param("sheetGroup", sheetGroup)).get("data");
        // Null when the filtered list is empty, which the deleted-group test checks for; otherwise
        // the first row is taken as the group's.
        return rows.size() == 0 ? null : rows.get(0);
    }

    private JsonNode sheet(String sheetId) throws Exception {
        return ok(get(BASE + "getSpreadsheet").param("sheetId", sheetId)).get("data");
    }

    /** sheetCode -> sheetOrder of the listed sheets of a group. */
    private Map<String, Integer> orders(String sheetGroup) throws Exception {
        // Map equality compares entries only, so this sorted map can be compared with Map.of
        // directly.
        Map<String, Integer> orders = new TreeMap<>();
        for (JsonNode row : ok(get(BASE + "list").param("groupCode", sheetGroup)).get("data")) {
            orders.put(row.get("sheetCode").asText(), row.get("sheetOrder").asInt());
        }
        return orders;
    }

    @Test
    void createGroupAndListItWithItsSheetCount() throws Exception {
        String g = "g" + unique;
        createGroup(g);
        createSheet(g + "a", g);
        String second = createSheet(g + "b", g);
        // Deleting one of the two sheets must bring sheetCount down to 1, so deleted sheets are
        // not counted.
        ok(delete(BASE + "deleteSpreadSheet").param("sheetId", second));

        JsonNode row = groupRow(g);
        assertEquals("组" + g, row.get("groupName").asText());
        assertEquals(1, row.get("sheetCount").asInt());
        // Searching by group name must find exactly this group, counted in pageBean.count.
        JsonNode byName = ok(get(BASE + "listGroup").param("groupName", "组" + g).param("pageSize", "5"));
        assertEquals(1, byName.get("pageBean").get("count").asInt());
    }

    @Test
    void blankOrDuplicateSheetGroupIsRefused() throws Exception {
        String g = "g" + unique;
        String groupId = createGroup(g);
        String otherId = createGroup(g + "o");

        // A code of a single space counts as blank, so the code is checked after trimming.
        assertEquals("sheetGroup不能为空", refused(post(BASE + "createGroup").param("groupName", "x").param("sheetGroup", " ")));
        // The duplicate check applies even without a group name.
        assertEquals("sheetGroup重复", refused(post(BASE + "createGroup").param("sheetGroup", g)));
        assertEquals("sheetGroup重复", refused(put(BASE + "saveGroup").param("groupId", otherId).param("sheetGroup", g)));
        // Saving a group with its own current code is accepted, so the duplicate check must skip
        // the group being saved.
        ok(put(BASE + "saveGroup").param("groupId", groupId).param("sheetGroup", g));
    }

    @Test
    void saveGroupWritesTheGivenValues() throws Exception {
        String g = "g" + unique;
        String groupId = createGroup(g);

        assertEquals(groupId, ok(put(BASE + "saveGroup").param("groupId", groupId).param("sheetGroup", g + "n")
                .param("groupName", "新名")).get("data").asText());
        assertEquals("新名", groupRow(g + "n").get("groupName").asText());
    }

    @Test
    void disabledGroupStaysListed() throws Exception {
        String g = "g" + unique;
        String groupId = createGroup(g);
        assertEquals("1", groupRow(g).get("isEnable").asText());

        // After disabling, the group must still be listed, now with isEnable "0".
        ok(get(BASE + "isEnableGroup").param("groupId", groupId).param("isEnable", "0"));
        assertEquals("0", groupRow(g).get("isEnable").asText());
    }

    @Test
    void deletedGroupIsHiddenAndItsSheetGroupFree() throws Exception {
        String g = "g" + unique;
        String groupId = createGroup(g);

        // groupIds takes a single id here; after deletion the group is no longer listed, and
        // creating a group with the same code must pass with code 0.
        ok(delete(BASE + "deleteGroup").param("groupIds", groupId));
        assertEquals(null, groupRow(g));
        createGroup(g);
    }

    @Test
    void createdSheetsFollowEachOtherInTheirGroup() throws Exception {
        String g = "g" + unique;
        // No group is created first, so creating a sheet doesn't require its group to exist.
        // Orders count from 0, so the second sheet gets 1, and a new sheet starts at version 0.
        createSheet(g + "a", g);
        String second = createSheet(g + "b", g);

        JsonNode sheet = sheet(second);
        assertEquals(1, sheet.get("sheetOrder").asInt());
        assertEquals(0, sheet.get("version").asInt());
        // A missing sheetGroup is refused with the same message as a missing code.
        assertEquals("sheetCode与sheetGroup不能为空", refused(post(BASE + "createSpreadSheet").param("sheetCode", g + "c")));
        assertEquals("sheetCode重复", refused(post(BASE + "createSpreadSheet").param("sheetCode", g + "a").param("sheetGroup", g)));
    }

    @Test
    void saveSpreadSheetKeepsCodesUnique() throws Exception {
        String g = "g" + unique;
        String first = createSheet(g + "a", g);
        createSheet(g + "b", g);

        // Keeping the sheet's own code passes; taking the other sheet's code is refused.
        ok(put(BASE + "saveSpreadSheet").param("sheetId", first).param("sheetCode", g + "a").param("sheetGroup", g)
                .param("sheetName", "改名"));
        assertEquals("改名", sheet(first).get("sheetName").asText());
        assertEquals("sheetCode重复", refused(put(BASE + "saveSpreadSheet").param("sheetId", first)
                .param("sheetCode", g + "b").param("sheetGroup", g)));
    }

    @Test
    void addTemplateReplacesTheSheetCellsWithItsTaggedCells() throws Exception {
        String g = "g" + unique;
        String sheetId = createSheet(g + "a", g);
        String body = objectMapper.writeValueAsString(Map.of("sheetId", sheetId, "json", TEMPLATE));

        // Adding the same template twice must still leave just two cells, so add replaces the
        // sheet's cells instead of appending.
        ok(post(BASE + "add").contentType(MediaType.APPLICATION_JSON).content(body));
        ok(post(BASE + "add").contentType(MediaType.APPLICATION_JSON).content(body));
        // Malformed JSON is refused with code -1.
        refused(post(BASE + "add").contentType(MediaType.APPLICATION_JSON)
                .content(objectMapper.writeValueAsString(Map.of("sheetId", sheetId, "json", "{"))));

        List<String> cells = new ArrayList<>();
        for (SpreadsheetCell cell : spreadsheetService.listSpreadsheetCell(g + "a")) {
            cells.add(cell.getReportCellName() + ":" + cell.getCellType() + ":" + cell.getCellValue() + ":" + cell.getCellEquation());
        }
        // Natural string order puts B1 before B2. Each string is name:type:value:equation, so
        // "B1:integer:12:" means an empty equation and "B2:decimals:null:B1*2" means a null value.
        cells.sort(null);
        assertEquals(List.of("B1:integer:12:", "B2:decimals:null:B1*2"), cells);
        // The template text is stored unchanged as sheetJson.
        assertEquals(TEMPLATE, sheet(sheetId).get("sheetJson").asText());
    }

    @Test
    void publishRaisesTheVersionAndEnables() throws Exception {
        String sheetId = createSheet("s" + unique, "g" + unique);

        // Each publish raises the version by one, so two publishes take it from 0 to 2. Publishing
        // also sets publishState 1 and enables the sheet.
        ok(get(BASE + "publishSpreadSheet").param("sheetId", sheetId));
        ok(get(BASE + "publishSpreadSheet").param("sheetId", sheetId));
        JsonNode sheet = sheet(sheetId);
        assertEquals(2, sheet.get("version").asInt());
        assertEquals(1, sheet.get("publishState").asInt());
        assertEquals("1", sheet.get("isEnable").asText());
    }

    @Test
    void usableSheetsArePublishedAndEnabled() throws Exception {
        String g = "g" + unique;
        String published = createSheet(g + "a", g);
        String disabled = createSheet(g + "b", g);
        createSheet(g + "c", g);
        ok(get(BASE + "publishSpreadSheet").param("sheetId", published));
        ok(get(BASE + "publishSpreadSheet").param("sheetId", disabled));
        // Sheet b is published and then disabled, while c is never published, so only a may be
        // listed as usable.
        ok(get(BASE + "isEnableSpreadSheet").param("sheetId", disabled).param("isEnable", "0"));

        JsonNode rows = ok(get(BASE + "listUsableSpreadsheet").param("sheetGroup", g)).get("data");
        assertEquals(1, rows.size());
        assertEquals(published, rows.get(0).get("sheetId").asText());
        // Usable rows leave out the template body.
        assertFalse(rows.get(0).has("sheetJson"));
    }

    @Test
    void dragMovesASheetToAnothersPlace() throws Exception {
        String g = "g" + unique;
        String a = createSheet("a" + unique, g);
        createSheet("b" + unique, g);
        String c = createSheet("c" + unique, g);
        String d = createSheet("d" + unique, g);

        // Starting orders are a0 b1 c2 d3. Moving a to c's place gives a order 2 and shifts b and
        // c down by one, to b0 c1, with d3 unchanged.
        ok(get(BASE + "updateOrder").param("sheetId1", a).param("sheetId2", c));
        assertEquals(Map.of("a" + unique, 2, "b" + unique, 0, "c" + unique, 1, "d" + unique, 3), orders(g));
        // Now c has order 1. Moving d there gives d order 1 and shifts c and a up by one, to c2
        // a3, with b0 unchanged.
        ok(get(BASE + "updateOrder").param("sheetId1", d).param("sheetId2", c));
        assertEquals(Map.of("a" + unique, 3, "b" + unique, 0, "c" + unique, 2, "d" + unique, 1), orders(g));
    }

    @Test
    void deletedSheetIsHiddenAndItsCodeFree() throws Exception {
        String g = "g" + unique;
        String sheetId = createSheet(g + "a", g);

        ok(delete(BASE + "deleteSpreadSheet").param("sheetId", sheetId));
        // The deleted sheet drops out of list, and its code can be used again.
        assertTrue(orders(g).isEmpty());
        createSheet(g + "a", g);
    }

    @Test
    void listSpreadSheetPagesWithoutTemplates() throws Exception {
        String g = "g" + unique;
        for (String code : new String[]{"a", "b", "c"}) {
            createSheet(g + code, g);
        }

        // Three sheets at page size 2 put one row on page 2, while pageBean.count still reports
        // the total of 3.
        JsonNode page = ok(get(BASE + "listSpreadSheet").param("sheetGroup", g).param("currentPage", "2").param("pageSize", "2"));
        assertEquals(3, page.get("pageBean").get("count").asInt());
        assertEquals(1, page.get("data").size());
        assertFalse(page.get("data").get(0).has("sheetJson"));
        // list is not paged and returns all three sheets.
        assertEquals(3, ok(get(BASE + "list").param("groupCode", g)).get("data").size());
    }
}
