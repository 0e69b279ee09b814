/*
 * Turns template JSON into TemplateData; saveSheet uses the one-argument parse to get the template
 * map and cells.
 */
package com.calrenor.spreadsheet.template;

import java.util.Map;

public interface ReportTemplateParser {
	TemplateData parse(String templateContent);
	TemplateData parse(String templateContent,Map<String, CellProperty> cellValueMap);
	TemplateData parseAllProperty(String templateContent, Map<String, CellData> cellValueMap);
}
