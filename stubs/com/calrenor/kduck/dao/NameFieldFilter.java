/*
 * Stand-in for the kduck framework's NameFieldFilter: selects only the named attributes.
 */
package com.calrenor.kduck.dao;

import com.calrenor.kduck.dao.definition.BeanFieldDef;
import com.calrenor.kduck.utils.BeanDefUtils;

import java.util.List;

public class NameFieldFilter implements FieldFilter {

    private final String[] attrNames;

    public NameFieldFilter(String... attrNames) {
        this.attrNames = attrNames;
    }

    @Override
    public List<BeanFieldDef> filter(List<BeanFieldDef> fieldList) {
        return BeanDefUtils.includeField(fieldList, attrNames);
    }
}
