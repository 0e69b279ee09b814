/*
 * Stand-in for the kduck framework's DefaultService: create, read, update and delete on any
 * table by its entity code, and the running of built queries, over JDBC with SQL parameters.
 * Services of the program extend it; one plain instance is also a bean of its own.
 */
package com.calrenor.kduck.service;

import com.calrenor.kduck.dao.FieldFilter;
import com.calrenor.kduck.dao.definition.BeanDefDepository;
import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.definition.BeanFieldDef;
import com.calrenor.kduck.dao.query.QueryCreator;
import com.calrenor.kduck.dao.query.QuerySupport;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.utils.ConversionUtils;

import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class DefaultService {

    private static final AtomicLong ID_SEQUENCE = new AtomicLong(System.currentTimeMillis() * 1000);

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private BeanDefDepository beanDefDepository;

    @Autowired
    private ApplicationContext applicationContext;

    private static final RowMapper<ValueMap> VALUE_MAP_ROW_MAPPER = DefaultService::mapRow;

    public BeanEntityDef getEntityDef(String entityCode) {
        return beanDefDepository.getEntityDef(entityCode);
    }

    public List<BeanFieldDef> getFieldDefList(String entityCode) {
        return getEntityDef(entityCode).getFieldList();
    }

    public QuerySupport getQuery(Class<? extends QueryCreator> queryClass, Map<String, Object> paramMap) {
        return applicationContext.getBean(queryClass).createQuery(paramMap, beanDefDepository);
    }

    public Serializable generateIdValue() {
        return ID_SEQUENCE.incrementAndGet();
    }

    /**
     * Inserts the values whose keys are columns. An empty key gets a generated id, which is put
     * back into the map and returned.
     */
    public Serializable add(String entityCode, Map<String, Object> values) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        Serializable id = fillId(entityDef, values, true);
        insert(entityDef, values);
        return id;
    }

    public void batchAdd(String entityCode, List<? extends Map<String, Object>> valueList) {
        for (Map<String, Object> values : valueList) {
            add(entityCode, values);
        }
    }

    public void batchAdd(String entityCode, Map<String, Object>[] values, boolean generateId) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        for (Map<String, Object> value : values) {
            fillId(entityDef, value, generateId);
            insert(entityDef, value);
        }
    }

    private Serializable fillId(BeanEntityDef entityDef, Map<String, Object> values, boolean generateId) {
        BeanFieldDef pk = entityDef.getPkFieldDef();
        if (pk == null) {
            return null;
        }
        Object id = values.get(pk.getAttrName());
        if (generateId && (id == null || id.toString().isEmpty())) {
            id = generateIdValue().toString();
            values.put(pk.getAttrName(), id);
        }
        return (Serializable) id;
    }

    private void insert(BeanEntityDef entityDef, Map<String, Object> values) {
        List<String> columns = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        for (BeanFieldDef fieldDef : entityDef.getFieldList()) {
            if (values.containsKey(fieldDef.getAttrName())) {
                columns.add(fieldDef.getFieldName());
                params.add(toColumnValue(values.get(fieldDef.getAttrName())));
            }
        }
        String marks = String.join(",", java.util.Collections.nCopies(columns.size(), "?"));
        jdbcTemplate.update("INSERT INTO " + entityDef.getTableName() + " (" + String.join(",", columns) + ") VALUES (" + marks + ")", params.toArray());
    }

    /**
     * Writes the values whose keys are columns to the row of the primary key in the map.
     */
    public int update(String entityCode, Map<String, Object> values) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        BeanFieldDef pk = entityDef.getPkFieldDef();
        Object id = pk == null ? null : values.get(pk.getAttrName());
        if (ConversionUtils.convert(id, String.class) == null) {
            throw new IllegalArgumentException("修改数据时主键不能为空：" + entityDef.getTableName());
        }
        List<String> sets = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        for (BeanFieldDef fieldDef : entityDef.getFieldList()) {
            if (!fieldDef.isPk() && values.containsKey(fieldDef.getAttrName())) {
                sets.add(fieldDef.getFieldName() + " = ?");
                params.add(toColumnValue(values.get(fieldDef.getAttrName())));
            }
        }
        if (sets.isEmpty()) {
            return 0;
        }
        params.add(id);
        return jdbcTemplate.update("UPDATE " + entityDef.getTableName() + " SET " + String.join(", ", sets)
                + " WHERE " + pk.getFieldName() + " = ?", params.toArray());
    }

    public int delete(String entityCode, Serializable id) {
        return delete(entityCode, new Serializable[]{id});
    }

    public int delete(String entityCode, Serializable[] ids) {
        BeanFieldDef pk = getEntityDef(entityCode).getPkFieldDef();
        return delete(entityCode, pk.getAttrName(), ids);
    }

    public int delete(String entityCode, String attrName, Serializable value) {
        return delete(entityCode, attrName, new Serializable[]{value});
    }

    public int delete(String entityCode, String attrName, Serializable[] values) {
        if (values == null || values.length == 0) {
            return 0;
        }
        BeanEntityDef entityDef = getEntityDef(entityCode);
        BeanFieldDef fieldDef = entityDef.getFieldDef(attrName);
        String marks = String.join(",", java.util.Collections.nCopies(values.length, "?"));
        return jdbcTemplate.update("DELETE FROM " + entityDef.getTableName() + " WHERE " + fieldDef.getFieldName()
                + " IN (" + marks + ")", (Object[]) values);
    }

    public int executeUpdate(QuerySupport query) {
        return jdbcTemplate.update(query.getSql(), query.getParams().toArray());
    }

    public ValueMap get(String entityCode, String attrName, Object value, FieldFilter filter) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        SelectBuilder builder = new SelectBuilder(entityDef, java.util.Collections.singletonMap("value", value));
        if (filter != null) {
            builder.bindFields("", filter.filter(entityDef.getFieldList()));
        }
        builder.where().and(entityDef.getFieldDef(attrName).getFieldName(), com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder.ConditionType.EQUALS, "value", true);
        return get(builder.build());
    }

    /**
     * The first row of the query, or null without rows.
     */
    public ValueMap get(QuerySupport query) {
        List<ValueMap> list = jdbcTemplate.query(query.getSql() + " LIMIT 1", VALUE_MAP_ROW_MAPPER, query.getParams().toArray());
        return list.isEmpty() ? null : list.get(0);
    }

    public <R> R getForBean(String entityCode, Serializable id, Function<Map<String, Object>, R> creator) {
        return getForBean(entityCode, getEntityDef(entityCode).getPkFieldDef().getAttrName(), id, creator);
    }

    public <R> R getForBean(String entityCode, String attrName, Object value, Function<Map<String, Object>, R> creator) {
        ValueMap valueMap = get(entityCode, attrName, value, null);
        return valueMap == null ? null : creator.apply(valueMap);
    }

    public <R> R getForBean(QuerySupport query, Function<Map<String, Object>, R> creator) {
        ValueMap valueMap = get(query);
        return valueMap == null ? null : creator.apply(valueMap);
    }

    public ValueMapList list(QuerySupport query) {
        return list(query, null);
    }

    /**
     * The rows of the query; with a page, only that page, and the page gets the total count.
     */
    public ValueMapList list(QuerySupport query, Page page) {
        String sql = query.getSql();
        List<Object> params = new ArrayList<>(query.getParams());
        if (page != null) {
            page.setCount(count(query));
            sql = sql + " LIMIT ? OFFSET ?";
            params.add(page.getPageSize());
            params.add(page.getFirstResult());
        }
        return new ValueMapList(jdbcTemplate.query(sql, VALUE_MAP_ROW_MAPPER, params.toArray()));
    }

    public <R> List<R> listForBean(QuerySupport query, Function<Map<String, Object>, R> creator) {
        return list(query).convertList(creator);
    }

    public <R> List<R> listForBean(QuerySupport query, Page page, Function<Map<String, Object>, R> creator) {
        return list(query, page).convertList(creator);
    }

    public long count(QuerySupport query) {
        Long count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + query.getSql() + ") COUNT_TABLE", Long.class, query.getParams().toArray());
        return count == null ? 0 : count;
    }

    public boolean exist(QuerySupport query) {
        return get(query) != null;
    }

    private static Object toColumnValue(Object value) {
        if (value != null && (value.getClass().isArray() && !(value instanceof byte[]) || value instanceof Collection)) {
            List<String> items = new ArrayList<>();
            for (Object item : ConversionUtils.toCollection(value)) {
                items.add(String.valueOf(item));
            }
            return String.join(",", items);
        }
        return value;
    }

    private static ValueMap mapRow(ResultSet rs, int rowNum) throws SQLException {
        ResultSetMetaData metaData = rs.getMetaData();
        ValueMap valueMap = new ValueMap();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            String label = metaData.getColumnLabel(i);
            String name = label.equals(label.toUpperCase()) ? BeanDefDepository.toAttrName(label) : label;
            Object value = rs.getObject(i);
            if (value instanceof Clob) {
                Clob clob = (Clob) value;
                value = clob.getSubString(1, (int) clob.length());
            } else if (value instanceof Blob) {
                Blob blob = (Blob) value;
                value = blob.getBytes(1, (int) blob.length());
            }
            valueMap.put(name, value);
        }
        return valueMap;
    }
}
