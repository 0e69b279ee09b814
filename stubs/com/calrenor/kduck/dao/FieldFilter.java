/*
 * Stand-in for the kduck framework's FieldFilter: picks the fields a query selects.
 */
package com.calrenor.kduck.dao;

import com.calrenor.kduck.dao.definition.BeanFieldDef;

import java.util.List;

public interface FieldFilter {

    List<BeanFieldDef> filter(List<BeanFieldDef> fieldList);
}
