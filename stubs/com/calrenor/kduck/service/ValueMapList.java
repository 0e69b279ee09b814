/*
 * Stand-in for the kduck framework's ValueMapList: a list of ValueMap rows.
 */
package com.calrenor.kduck.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ValueMapList extends ArrayList<ValueMap> {

    public ValueMapList() {
    }

    public ValueMapList(List<? extends Map<String, Object>> list) {
        for (Map<String, Object> map : list) {
            add(map instanceof ValueMap ? (ValueMap) map : new ValueMap(map));
        }
    }

    public <R> List<R> convertList(Function<Map<String, Object>, R> creator) {
        List<R> result = new ArrayList<>(size());
        for (ValueMap valueMap : this) {
            result.add(creator.apply(valueMap));
        }
        return result;
    }
}
