/*
 * Stand-in for the kduck framework's BeanDefDepository: entity definitions read from the
 * database's own metadata. The code is the table name in any case, columns map to camelCase
 * attribute names (ENTITY_TABLE_NAME -> entityTableName) and the key is the table's primary key.
 */
package com.calrenor.kduck.dao.definition;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.stereotype.Component;

@Component
public class BeanDefDepository {

    private final DataSource dataSource;
    private final Map<String, BeanEntityDef> entityDefMap = new ConcurrentHashMap<>();

    public BeanDefDepository(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public BeanEntityDef getEntityDef(String entityCode) {
        return entityDefMap.computeIfAbsent(entityCode.toUpperCase(Locale.ROOT), this::loadEntityDef);
    }

    private BeanEntityDef loadEntityDef(String tableName) {
        try (Connection connection = dataSource.getConnection()) {
            DatabaseMetaData metaData = connection.getMetaData();
            Set<String> pkColumns = new HashSet<>();
            try (ResultSet rs = metaData.getPrimaryKeys(null, null, tableName)) {
                while (rs.next()) {
                    pkColumns.add(rs.getString("COLUMN_NAME"));
                }
            }
            List<BeanFieldDef> fieldList = new ArrayList<>();
            try (ResultSet rs = metaData.getColumns(null, null, tableName, null)) {
                while (rs.next()) {
                    String column = rs.getString("COLUMN_NAME");
                    fieldList.add(new BeanFieldDef(toAttrName(column), column, rs.getInt("DATA_TYPE"), pkColumns.contains(column)));
                }
            }
            if (fieldList.isEmpty()) {
                throw new IllegalArgumentException("实体定义不存在：" + tableName);
            }
            return new BeanEntityDef(tableName, tableName, fieldList);
        } catch (SQLException e) {
            throw new IllegalStateException("读取实体定义失败：" + tableName, e);
        }
    }

    /**
     * ENTITY_TABLE_NAME -> entityTableName, D01ID -> d01id.
     */
    public static String toAttrName(String column) {
        StringBuilder attr = new StringBuilder();
        boolean upper = false;
        for (char c : column.toLowerCase(Locale.ROOT).toCharArray()) {
            if (c == '_') {
                upper = attr.length() > 0;
            } else {
                attr.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return attr.toString();
    }
}
