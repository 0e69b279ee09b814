/*
 * Stand-in for the kduck framework's ValueMap: a map of attribute names to values with typed
 * getters. Written from its callers in this program.
 */
package com.calrenor.kduck.service;

import com.calrenor.kduck.utils.ConversionUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ValueMap extends HashMap<String, Object> {

    public ValueMap() {
    }

    public ValueMap(Map<String, Object> map) {
        if (map != null) {
            super.putAll(map);
        }
    }

    public void setValue(String name, Object value) {
        super.put(name, value);
    }

    public Object getValue(String name) {
        return super.get(name);
    }

    public String getValueAsString(String name) {
        return ConversionUtils.convert(get(name), String.class);
    }

    public Integer getValueAsInteger(String name) {
        return ConversionUtils.convert(get(name), Integer.class);
    }

    public int getValueAsInt(String name) {
        Integer value = getValueAsInteger(name);
        return value == null ? 0 : value;
    }

    public Long getValueAsLong(String name) {
        return ConversionUtils.convert(get(name), Long.class);
    }

    public Boolean getValueAsBoolean(String name) {
        return ConversionUtils.convert(get(name), Boolean.class);
    }

    public Date getValueAsDate(String name) {
        return ConversionUtils.convert(get(name), Date.class);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getValueAsList(String name) {
        Object value = get(name);
        if (value == null || value instanceof List) {
            return (List<T>) value;
        }
        return new java.util.ArrayList<>((Collection<T>) ConversionUtils.toCollection(value));
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getValueAsArray(String name, Class<T> type) {
        Object value = get(name);
        if (value == null) {
            return null;
        }
        Collection<Object> values = ConversionUtils.toCollection(value);
        T[] array = (T[]) java.lang.reflect.Array.newInstance(type, values.size());
        int i = 0;
        for (Object v : values) {
            array[i++] = ConversionUtils.convert(v, type);
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    public ValueMap getValueAsValueMap(String name) {
        Object value = get(name);
        if (value == null || value instanceof ValueMap) {
            return (ValueMap) value;
        }
        return new ValueMap((Map<String, Object>) value);
    }

    @SuppressWarnings("unchecked")
    public ValueMapList getValueAsValueMapList(String name) {
        Object value = get(name);
        if (value == null || value instanceof ValueMapList) {
            return (ValueMapList) value;
        }
        ValueMapList list = new ValueMapList();
        for (Object item : ConversionUtils.toCollection(value)) {
            list.add(item instanceof ValueMap ? (ValueMap) item : new ValueMap((Map<String, Object>) item));
        }
        return list;
    }

    public <R> R convert(Function<Map<String, Object>, R> creator) {
        return creator.apply(this);
    }
}
