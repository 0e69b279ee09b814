/*
 * Stand-in for the kduck framework's ConditionBuilder: the WHERE and ORDER BY parts of a query.
 * A condition whose parameter is null, blank or an empty array or collection is left out, unless
 * it is marked required; an update's conditions always apply, and an empty one matches no row.
 * The and-conditions must all hold, and when or-conditions are present at least one of them must
 * hold too. Values always go in as SQL parameters.
 */
package com.calrenor.kduck.dao.sqlbuilder;

import com.calrenor.kduck.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ConditionBuilder {

    public enum ConditionType {
        EQUALS, NOT_EQUALS, IN, CONTAINS, GREATER_OR_EQUALS, LESS_OR_EQUALS
    }

    private final Map<String, Object> paramMap;
    private final boolean alwaysApplied;
    private final List<String[]> andConditions = new ArrayList<>();
    private final List<String[]> orConditions = new ArrayList<>();
    private final OrderBuilder orderBuilder = new OrderBuilder();

    ConditionBuilder(Map<String, Object> paramMap, boolean alwaysApplied) {
        this.paramMap = paramMap;
        this.alwaysApplied = alwaysApplied;
    }

    public ConditionBuilder and(String column, ConditionType type, String paramName) {
        return and(column, type, paramName, false);
    }

    public ConditionBuilder and(String column, ConditionType type, String paramName, boolean required) {
        andConditions.add(new String[]{column, type.name(), paramName, String.valueOf(required)});
        return this;
    }

    public ConditionBuilder or(String column, ConditionType type, String paramName) {
        return or(column, type, paramName, false);
    }

    public ConditionBuilder or(String column, ConditionType type, String paramName, boolean required) {
        orConditions.add(new String[]{column, type.name(), paramName, String.valueOf(required)});
        return this;
    }

    public OrderBuilder orderBy() {
        return orderBuilder;
    }

    String toWhereSql(List<Object> params) {
        List<String> andParts = render(andConditions, params);
        List<String> orParts = render(orConditions, params);
        if (!orParts.isEmpty()) {
            andParts.add("(" + String.join(" OR ", orParts) + ")");
        }
        return andParts.isEmpty() ? "" : " WHERE " + String.join(" AND ", andParts);
    }

    String toOrderSql() {
        return orderBuilder.toSql();
    }

    private List<String> render(List<String[]> conditions, List<Object> params) {
        List<String> parts = new ArrayList<>();
        for (String[] condition : conditions) {
            String column = condition[0];
            ConditionType type = ConditionType.valueOf(condition[1]);
            Object value = paramMap == null ? null : paramMap.get(condition[2]);
            boolean required = Boolean.parseBoolean(condition[3]);
            if (isEmpty(value)) {
                if (!required && !alwaysApplied) {
                    continue;
                }
                if (type == ConditionType.IN || alwaysApplied) {
                    parts.add("1 = 0");
                } else {
                    parts.add(column + (type == ConditionType.NOT_EQUALS ? " IS NOT NULL" : " IS NULL"));
                }
                continue;
            }
            switch (type) {
                case IN:
                    StringJoiner marks = new StringJoiner(",", column + " IN (", ")");
                    for (Object item : ConversionUtils.toCollection(value)) {
                        marks.add("?");
                        params.add(item);
                    }
                    parts.add(marks.toString());
                    break;
                case CONTAINS:
                    parts.add(column + " LIKE ?");
                    params.add("%" + value + "%");
                    break;
                default:
                    parts.add(column + operator(type) + "?");
                    params.add(value.getClass().isArray() ? ConversionUtils.convert(value, String.class) : value);
            }
        }
        return parts;
    }

    private static String operator(ConditionType type) {
        switch (type) {
            case NOT_EQUALS:
                return " <> ";
            case GREATER_OR_EQUALS:
                return " >= ";
            case LESS_OR_EQUALS:
                return " <= ";
            default:
                return " = ";
        }
    }

    static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            return ((String) value).trim().isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        return value.getClass().isArray() && java.lang.reflect.Array.getLength(value) == 0;
    }

    public static class OrderBuilder {
        private final List<String> orders = new ArrayList<>();

        public OrderBuilder asc(String column) {
            orders.add(column + " ASC");
            return this;
        }

        public OrderBuilder desc(String column) {
            orders.add(column + " DESC");
            return this;
        }

        String toSql() {
            return orders.isEmpty() ? "" : " ORDER BY " + String.join(", ", orders);
        }
    }
}
