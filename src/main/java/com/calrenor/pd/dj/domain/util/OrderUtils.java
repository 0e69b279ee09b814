/*
 * Moves one record to another's place within its group and shifts the records between them by one.
 * An instance is built with a service, an entity definition and the attribute names for id, group
 * and order; updateOrder reads both rows, selects the affected range in one query, updates each of
 * those rows, then writes the moved record last.
 */
package com.calrenor.pd.dj.domain.util;

import com.calrenor.kduck.dao.definition.BeanEntityDef;
import com.calrenor.kduck.dao.sqlbuilder.ConditionBuilder;
import com.calrenor.kduck.dao.sqlbuilder.SelectBuilder;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.ValueMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 拖拽排序：记录在其分组内按排序字段排列，一条记录移到另一条的位置，其间的记录顺移一位。
 */
@Component
public class OrderUtils {

    /**
     * 程序的默认服务，排序的读写经由它进行；容器启动时注入。
     */
    public static DefaultService defaultOrder;

    private DefaultService service;
    private BeanEntityDef entityDef;
    private String idAttr;
    private String groupAttr;
    private String orderAttr;

    OrderUtils() {
    }

    public OrderUtils(DefaultService service, BeanEntityDef entityDef, String idAttr, String groupAttr, String orderAttr) {
        this.service = service;
        this.entityDef = entityDef;
        this.idAttr = idAttr;
        this.groupAttr = groupAttr;
        this.orderAttr = orderAttr;
    }

    @Autowired
    void setDefaultOrder(DefaultService defaultService) {
        OrderUtils.defaultOrder = defaultService;
    }

    /**
     * 把 id1 移到 id2 的位置，两者之间（含 id2）的记录向 id1 原位置顺移一位。
     * extraParams 为附加的相等条件（属性名 -> 值），可为 null。
     */
    public void updateOrder(String id1, String id2, Map<String, Object> extraParams) {
        String table = entityDef.getTableName();
        ValueMap row1 = service.get(table, idAttr, id1, null);
        ValueMap row2 = service.get(table, idAttr, id2, null);
        // Both rows must exist and carry an order value, since the Integer is unboxed here.
        int order1 = row1.getValueAsInteger(orderAttr);
        int order2 = row2.getValueAsInteger(orderAttr);
        if (order1 == order2) {
            return;
        }
        // Moving down (order1 < order2) shifts the rows in between up by subtracting one; moving
        // up shifts them down by adding one.
        int step = order1 < order2 ? -1 : 1;
        Map<String, Object> params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put(groupAttr, row1.get(groupAttr));
        // Example: moving 2 to 5 gives step -1 and range 3..5, so 3,4,5 become 2,3,4 and the moved
        // row takes 5; moving 5 to 2 gives step 1 and range 2..4, which become 3,4,5.
        params.put("orderFrom", Math.min(order1 - step, order2));
        params.put("orderTo", Math.max(order1 - step, order2));
        SelectBuilder builder = new SelectBuilder(entityDef, params);
        ConditionBuilder where = builder.where();
        for (String attr : params.keySet()) {
            // Only keys that are entity fields become equality conditions, so orderFrom and
            // orderTo are skipped here while the group value joins any extra filters.
            if (entityDef.getFieldDef(attr) != null) {
                where.and(entityDef.getFieldDef(attr).getFieldName(), ConditionBuilder.ConditionType.EQUALS, attr, true);
            }
        }
        String orderColumn = entityDef.getFieldDef(orderAttr).getFieldName();
        where.and(orderColumn, ConditionBuilder.ConditionType.GREATER_OR_EQUALS, "orderFrom")
                .and(orderColumn, ConditionBuilder.ConditionType.LESS_OR_EQUALS, "orderTo");
        List<ValueMap> rows = service.list(builder.build());
        for (ValueMap row : rows) {
            updateRowOrder(table, row.get(idAttr), row.getValueAsInteger(orderAttr) + step);
        }
        // The range starts one beyond order1, so the moved row is never shifted by the loop; it
        // only receives order2 here.
        updateRowOrder(table, id1, order2);
    }

    private void updateRowOrder(String table, Object id, int orderValue) {
        Map<String, Object> values = new HashMap<>();
        values.put(idAttr, id);
        values.put(orderAttr, orderValue);
        service.update(table, values);
    }
}
