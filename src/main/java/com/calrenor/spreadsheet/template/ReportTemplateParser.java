package com.calrenor.spreadsheet.template;

import java.util.Map;

/**
 * Turns a template JSON string into TemplateData of cells and template values.
 */
public interface ReportTemplateParser {
	TemplateData parse(String codeStr);
	TemplateData parse(String codeStr,Map<String, CellProperty> map);
	TemplateData parseAllProperty(String codeStr, Map<String, CellData> cellDataProperty);
}
