/*
 * Stand-in for the kduck framework's UpdateBuilder: sets every parameter whose name is an
 * attribute of the entity, on the rows the conditions pick. Its conditions always apply: one whose
 * value is null or empty matches no row.
 */
package com.calrenor.kduck.dao.sqlbuilder;

import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.definition.BeanFieldDef;
import com.calrenor.kduck.dao.query.QuerySupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateBuilder {

    private final BeanEntityDef entityDef;
    private final Map<String, Object> paramMap;
    private final ConditionBuilder conditionBuilder;

    public UpdateBuilder(BeanEntityDef entityDef, Map<String, Object> paramMap) {
        this.entityDef = entityDef;
        this.paramMap = paramMap;
        this.conditionBuilder = new ConditionBuilder(paramMap, true);
    }

    public ConditionBuilder where() {
        return conditionBuilder;
    }

    public ConditionBuilder where(String column, ConditionBuilder.ConditionType type, String paramName) {
        return conditionBuilder.and(column, type, paramName);
    }

    public QuerySupport build() {
        List<Object> params = new ArrayList<>();
        List<String> sets = new ArrayList<>();
        for (BeanFieldDef fieldDef : entityDef.getFieldList()) {
            if (paramMap.containsKey(fieldDef.getAttrName())) {
                sets.add(fieldDef.getFieldName() + " = ?");
                params.add(paramMap.get(fieldDef.getAttrName()));
            }
        }
        if (sets.isEmpty()) {
            throw new IllegalArgumentException("没有要更新的字段：" + entityDef.getTableName());
        }
        String where = conditionBuilder.toWhereSql(params);
        String sql = "UPDATE " + entityDef.getTableName() + " SET " + String.join(", ", sets) + where;
        return new QuerySupport(sql, params);
    }
}
