/*
 * Reads a spreadsheet template JSON into a raw map, walks the cells of every sheet whose
 * isSelected flag is true, and collects the cells whose tag carries a reportCellName as CellData
 * in a TemplateData. When caller values are supplied, they are converted by cell type and written
 * back into the cell maps in place. The same mutated map is then stored in the result through
 * setTemplateData, so the returned template JSON reflects the substituted values. parse(String)
 * delegates with no values. parseAllProperty also overwrites each bound cell's tag attributes and
 * formula from the supplied CellData.
 */
package com.calrenor.spreadsheet.template.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrenor.pd.dj.partystatistics.utils.CellNameUtils;
import com.calrenor.spreadsheet.template.CellData;
import com.calrenor.spreadsheet.template.CellProperty;
import com.calrenor.spreadsheet.template.ReportTemplateParser;
import com.calrenor.spreadsheet.template.TemplateData;
import com.calrenor.spreadsheet.template.util.CellValueHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
public class SpreadJsTemplateParser implements ReportTemplateParser {

    /**
     * One mapper is reused by every parse call; it is only used for reads here.
     */
    private ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 根据模板内容获取模板数据
     */
    @Override
    @Deprecated
    public TemplateData parse(String templateContent, Map<String, CellProperty> cellValueMap) {
        TemplateData templateData = new TemplateData();
        // Null, empty or whitespace-only content is rejected before any JSON parsing.
        if (!StringUtils.hasText(templateContent)) {
            throw new RuntimeException("模版内容不能为空");
        }
        Map json = getDataJsonAsMap(templateContent);

        // A missing "sheets" key makes the entrySet call below fail with a NullPointerException.
        Map<String, Object> sheets = (Map) json.get("sheets");
        Iterator<Map.Entry<String, Object>> it = sheets.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = it.next();
            Map entryMap = (Map) entry.getValue();
            // Every sheet must carry isSelected, or toString throws; only sheets whose flag parses
            // as "true" (case-insensitive) contribute cells.
            Boolean isSelected = Boolean.parseBoolean(entryMap.get("isSelected").toString());
            if (!isSelected)
                continue;
            Map colMap = (Map) entryMap.get("data");
            // dataTable is nested two levels: each outer value is a row map whose values are cell
            // maps.
            colMap = (Map) colMap.get("dataTable");
            Iterator<Map.Entry<String, Object>> colit = colMap.entrySet().iterator();
            while (colit.hasNext()) {
                Map.Entry colEntry = colit.next();
                Map rowMap = (Map) colEntry.getValue();

                Collection rowData = rowMap.values();
                for (Object data : rowData) {
                    Map cellMap = (Map) data;
                    Object value = cellMap.get("value");
                    Map tag = (Map) cellMap.get("tag");
                    // Cells without a tag are plain template content and are never collected.
                    if (null == tag)
                        continue;
                    Object reportCellNameObj = tag.get("reportCellName");
                    // isEmpty treats both null and "" as unbound, so only cells with a non-empty
                    // report cell name become CellData.
                    if (!ObjectUtils.isEmpty(reportCellNameObj)) {
                        // A bound cell without cellType aborts the whole parse rather than
                        // skipping the cell.
                        if (ObjectUtils.isEmpty(tag.get("cellType")))
                            throw new RuntimeException(reportCellNameObj + "的属性类型不能为null");
                        String hasExplain = "";
                        String isRequired = "";
                        String cellType = tag.get("cellType").toString();
                        if (!ObjectUtils.isEmpty(tag.get("hasExplain")))
                            hasExplain = tag.get("hasExplain").toString();
                        if (!ObjectUtils.isEmpty(tag.get("isRequired")))
                            isRequired = tag.get("isRequired").toString();

                        String cellEquation = "";
                        // The tag's cellEquation wins over the cell's own formula; with tag
                        // "A1+B1" and formula "SUM(A1:B1)", cellEquation becomes "A1+B1".
                        if (!ObjectUtils.isEmpty(tag.get("cellEquation")))
                            cellEquation = tag.get("cellEquation").toString();
                        else if (!ObjectUtils.isEmpty(cellMap.get("formula")))
                            cellEquation = cellMap.get("formula").toString();
                        // A supplied property replaces both the value passed to CellData and the
                        // "value" stored in the template JSON.
                        if (cellValueMap != null) {
                            CellProperty cellProperty = cellValueMap.get(reportCellNameObj);
                            if (null != cellProperty) {
                                value = CellValueHandler.getCellValue(cellProperty);
                                cellMap.put("value", value == null ? "" : value);
                            }
                        }
                        // Only a resolved column name of one character is accepted; any longer
                        // result aborts the whole parse.
                        String srcColName = CellNameUtils.resolveColName((String) reportCellNameObj);
                        char[] stringArray = srcColName.toCharArray();

                        if (stringArray.length > 1) {
                            throw new RuntimeException("目前尚未处理列数超过2个字母的情况:" + new String(stringArray));
                        }
                        // A NumberFormatException from building the CellData drops just this cell,
                        // and the loop moves on to the next one.
                        try {
                            CellData cd = new CellData((String) reportCellNameObj, value, cellType, hasExplain, isRequired, cellEquation);
                            templateData.addCellData(cd);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                    }
                }
            }
        }
        // Stores the JSON map as mutated above, not a fresh copy of the input.
        templateData.setTemplateData(json);
        return templateData;
    }

    /**
     * 解析所有模版单元的属性和值
     */
    @Override
    public TemplateData parseAllProperty(String templateContent, Map<String, CellData> cellValueMap) {
        // Same traversal as parse, but the cell's attributes come from the supplied CellData
        // rather than the tag, and cellType is not required.
        TemplateData templateData = new TemplateData();
        if (!StringUtils.hasText(templateContent)) {
            throw new RuntimeException("模版内容不能为空");
        }
        Map json = getDataJsonAsMap(templateContent);

        Map<String, Object> sheets = (Map) json.get("sheets");
        Iterator<Map.Entry<String, Object>> it = sheets.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = it.next();
            Map entryMap = (Map) entry.getValue();
            Boolean isSelected = Boolean.parseBoolean(entryMap.get("isSelected").toString());
            if (!isSelected)
                continue;
            Map colMap = (Map) entryMap.get("data");
            colMap = (Map) colMap.get("dataTable");
            Collection colData = colMap.values();
            for (Object row : colData) {
                Map rowMap = (Map) row;
                Iterator<Map.Entry<String, Object>> rowIt = rowMap.entrySet().iterator();
                while (rowIt.hasNext()) {
                    Map.Entry rowEntry = rowIt.next();
                    Map cellMap = (Map) rowEntry.getValue();
                    Object value = cellMap.get("value");
                    String cellType = "";
                    String hasExplain = "";
                    String isRequired = "";
                    String cellEquation = "";
                    Map tag = (Map) cellMap.get("tag");
                    if (null != tag) {
                        Object reportCellNameObj = tag.get("reportCellName");
                        if (!ObjectUtils.isEmpty(reportCellNameObj)) {
                            // Without a matching CellData, cellType, hasExplain, isRequired and
                            // cellEquation stay "" even if the tag holds them; the cell is still
                            // collected with its JSON value.
                            if (cellValueMap != null) {
                                CellData cellData = cellValueMap.get(reportCellNameObj);
                                if (null != cellData) {
                                    // The stored value is turned into a string for conversion; an
                                    // empty one becomes "", which getCellValue turns into 0.
                                    CellProperty cellProperty = new CellProperty(ObjectUtils.isEmpty(cellData.getCellValue()) ? "" : cellData.getCellValue().toString(),
                                            cellData.getCellType());
                                    value = CellValueHandler.getCellValue(cellProperty);
                                    cellMap.put("value", value == null ? "" : value);
                                    isRequired = cellData.getIsRequired();
                                    cellType = cellData.getCellType();
                                    cellEquation = cellData.getCellEquation();
                                    hasExplain = cellData.getHasExplain();

                                    //同步报表单元格的设置的属性（单元格属性或公式优先使用数据库的数据）
                                    tag.put("isRequired", cellData.getIsRequired());
                                    // Stored attributes overwrite the tag entries, so the returned
                                    // JSON carries the stored settings.
                                    tag.put("cellType", cellData.getCellType());
                                    tag.put("cellEquation", cellData.getCellEquation());
                                    tag.put("hasExplain", cellData.getHasExplain());
                                    // The cell's formula is replaced by the stored equation
                                    // whatever that holds, including null.
                                    cellMap.put("formula", cellData.getCellEquation());
                                }
                            }
                            String srcColName = CellNameUtils.resolveColName((String) reportCellNameObj);
                            char[] stringArray = srcColName.toCharArray();

                            // As in parse, a resolved column name longer than one character aborts
                            // the parse.
                            if (stringArray.length > 1) {
                                throw new RuntimeException("目前尚未处理列数超过2个字母的情况:" + new String(stringArray));
                            }
                            try {
                                CellData cd = new CellData((String) reportCellNameObj, value, cellType, hasExplain, isRequired, cellEquation);
                                templateData.addCellData(cd);
                            } catch (NumberFormatException e) {
                                continue;
                            }
                        }
                    }
                }
            }
        }
        templateData.setTemplateData(json);
        return templateData;
    }


    @Override
    public TemplateData parse(String templateContent) {
        // Passing null skips value substitution, so values come straight from the template JSON.
        return parse(templateContent, null);
    }


    private Map getDataJsonAsMap(String dataJson) {
        Map map = null;
        try {
            // Jackson's parse errors are IOExceptions, so malformed JSON is rethrown here as an
            // unchecked exception with the cause attached.
            map = objectMapper.readValue(dataJson, Map.class);
        } catch (IOException e) {
            throw new RuntimeException("JSON转换MAP时错误", e);
        }
        return map;
    }
}
