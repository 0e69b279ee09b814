/*
 * Stand-in for the kduck framework's SelectBuilder: builds a SELECT over one table, or over aliased
 * tables joined on attribute names. Bound fields come back under their attribute names.
 */
package com.calrenor.kduck.dao.sqlbuilder;

import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.definition.BeanFieldDef;
import com.calrenor.kduck.dao.query.QuerySupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectBuilder {

    public enum AggregateType {
        MAX, MIN, SUM, COUNT, AVG
    }

    private final ConditionBuilder conditionBuilder;
    private final List<String[]> fields = new ArrayList<>();
    private final Map<String, AggregateType> aggregates = new LinkedHashMap<>();
    private final Map<String, BeanEntityDef> tables = new LinkedHashMap<>();
    private final StringBuilder fromSql = new StringBuilder();
    private String lastAlias;

    public SelectBuilder(Map<String, Object> paramMap) {
        this.conditionBuilder = new ConditionBuilder(paramMap, false);
    }

    public SelectBuilder(BeanEntityDef entityDef, Map<String, Object> paramMap) {
        this(paramMap);
        fromSql.append(entityDef.getTableName());
        tables.put("", entityDef);
        lastAlias = "";
    }

    public SelectBuilder bindFields(String alias, List<BeanFieldDef> fieldList) {
        String prefix = alias == null || alias.isEmpty() ? "" : alias + ".";
        for (BeanFieldDef fieldDef : fieldList) {
            fields.add(new String[]{prefix + fieldDef.getFieldName(), fieldDef.getFieldName(), fieldDef.getAttrName()});
        }
        return this;
    }

    /**
     * Wraps the bound field of this column in the aggregate function.
     */
    public SelectBuilder bindAggregate(String column, AggregateType type) {
        aggregates.put(column.toUpperCase(), type);
        return this;
    }

    public SelectBuilder from(String alias, BeanEntityDef entityDef) {
        fromSql.setLength(0);
        tables.clear();
        fromSql.append(entityDef.getTableName()).append(' ').append(alias);
        tables.put(alias, entityDef);
        lastAlias = alias;
        return this;
    }

    public SelectBuilder innerJoinOn(String alias, BeanEntityDef entityDef, String attrNames) {
        return join("INNER", alias, entityDef, attrNames, null);
    }

    public SelectBuilder innerJoinOn(String alias, BeanEntityDef entityDef, String attrNames, BeanEntityDef joinTo) {
        return join("INNER", alias, entityDef, attrNames, joinTo);
    }

    public SelectBuilder leftJoinOn(String alias, BeanEntityDef entityDef, String attrNames) {
        return join("LEFT", alias, entityDef, attrNames, null);
    }

    public SelectBuilder leftJoinOn(String alias, BeanEntityDef entityDef, String attrNames, BeanEntityDef joinTo) {
        return join("LEFT", alias, entityDef, attrNames, joinTo);
    }

    /**
     * "attr" joins on that attribute of both tables, "a:b" on a of the table joined to and b of
     * the new one. The table joined to is the previous one, unless joinTo names another.
     */
    private SelectBuilder join(String joinType, String alias, BeanEntityDef entityDef, String attrNames, BeanEntityDef joinTo) {
        String leftAlias = lastAlias;
        if (joinTo != null) {
            for (Map.Entry<String, BeanEntityDef> entry : tables.entrySet()) {
                if (entry.getValue().getTableName().equals(joinTo.getTableName())) {
                    leftAlias = entry.getKey();
                }
            }
        }
        BeanEntityDef leftDef = tables.get(leftAlias);
        String[] names = attrNames.split(":");
        String leftAttr = names[0];
        String rightAttr = names.length > 1 ? names[1] : names[0];
        fromSql.append(' ').append(joinType).append(" JOIN ").append(entityDef.getTableName()).append(' ').append(alias)
                .append(" ON ").append(leftAlias).append('.').append(column(leftDef, leftAttr))
                .append(" = ").append(alias).append('.').append(column(entityDef, rightAttr));
        tables.put(alias, entityDef);
        lastAlias = alias;
        return this;
    }

    private static String column(BeanEntityDef entityDef, String attrName) {
        BeanFieldDef fieldDef = entityDef.getFieldDef(attrName);
        if (fieldDef == null) {
            throw new IllegalArgumentException(entityDef.getTableName() + "没有字段：" + attrName);
        }
        return fieldDef.getFieldName();
    }

    public ConditionBuilder where() {
        return conditionBuilder;
    }

    public ConditionBuilder where(String column, ConditionBuilder.ConditionType type, String paramName) {
        return conditionBuilder.and(column, type, paramName);
    }

    public QuerySupport build() {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ");
        if (fields.isEmpty()) {
            sql.append('*');
        } else {
            List<String> columns = new ArrayList<>();
            for (String[] field : fields) {
                AggregateType aggregate = aggregates.get(field[1]);
                String expression = aggregate == null ? field[0] : aggregate.name() + "(" + field[0] + ")";
                columns.add(expression + " AS \"" + field[2] + "\"");
            }
            sql.append(String.join(", ", columns));
        }
        sql.append(" FROM ").append(fromSql);
        sql.append(conditionBuilder.toWhereSql(params));
        sql.append(conditionBuilder.toOrderSql());
        return new QuerySupport(sql.toString(), params);
    }
}
