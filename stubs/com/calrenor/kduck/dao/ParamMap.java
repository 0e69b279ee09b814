/*
 * Stand-in for the kduck framework's ParamMap: a fluent builder of query parameters. toMap()
 * gives a ValueMap, so callers may cast it.
 */
package com.calrenor.kduck.dao;

import com.calrenor.kduck.service.ValueMap;

import java.util.Map;
import java.util.function.Function;

public final class ParamMap {

    private final ValueMap map = new ValueMap();

    private ParamMap() {
    }

    public static ParamMap create() {
        return new ParamMap();
    }

    public static ParamMap create(String name, Object value) {
        return new ParamMap().set(name, value);
    }

    public ParamMap set(String name, Object value) {
        map.put(name, value);
        return this;
    }

    public Map<String, Object> toMap() {
        return map;
    }

    public <R> R toMapBean(Function<Map<String, Object>, R> creator) {
        return creator.apply(map);
    }
}
