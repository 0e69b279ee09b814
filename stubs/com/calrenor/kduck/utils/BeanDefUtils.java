/*
 * Stand-in for the kduck framework's BeanDefUtils: picks fields of a definition by attribute name.
 */
package com.calrenor.kduck.utils;

import com.calrenor.kduck.dao.definition.BeanFieldDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BeanDefUtils {

    private BeanDefUtils() {
    }

    /**
     * The fields with these attribute names, in the given order; no names gives every field.
     */
    public static List<BeanFieldDef> includeField(List<BeanFieldDef> fieldList, String... attrNames) {
        if (attrNames == null || attrNames.length == 0) {
            return new ArrayList<>(fieldList);
        }
        List<BeanFieldDef> result = new ArrayList<>();
        for (String attrName : attrNames) {
            for (BeanFieldDef fieldDef : fieldList) {
                if (fieldDef.getAttrName().equals(attrName)) {
                    result.add(fieldDef);
                }
            }
        }
        return result;
    }

    public static List<BeanFieldDef> excludeField(List<BeanFieldDef> fieldList, String... attrNames) {
        List<String> excluded = attrNames == null ? new ArrayList<>() : Arrays.asList(attrNames);
        List<BeanFieldDef> result = new ArrayList<>();
        for (BeanFieldDef fieldDef : fieldList) {
            if (!excluded.contains(fieldDef.getAttrName())) {
                result.add(fieldDef);
            }
        }
        return result;
    }
}
