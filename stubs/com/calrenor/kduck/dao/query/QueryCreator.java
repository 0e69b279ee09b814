/*
 * Stand-in for the kduck framework's QueryCreator: a bean that builds one query from a parameter
 * map. DefaultService.getQuery finds the bean by its class.
 */
package com.calrenor.kduck.dao.query;

import com.calrenor.kduck.dao.definition.BeanDefDepository;

import java.util.Map;

public interface QueryCreator {

    default String queryCode() {
        return getClass().getSimpleName();
    }

    QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository);
}
