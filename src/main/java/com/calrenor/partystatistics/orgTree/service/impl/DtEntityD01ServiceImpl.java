/*
 * Reads the entity_d01 organisation hierarchy one level at a time and shapes its rows into tree
 * nodes or search results for the controller. Every lookup goes through EntityD01Query, keyed by
 * d01id for one row, d01uid for direct children or orgName for a text search. getTree builds only
 * the visible level and probes each node's children just to decide whether it is a leaf.
 */
package com.calrenor.partystatistics.orgTree.service.impl;

import com.calrenor.kduck.dao.ParamMap;
import com.calrenor.kduck.service.DefaultService;
import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMap;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.partystatistics.orgTree.entity.DataData;
import com.calrenor.partystatistics.orgTree.entity.GetTreeResponse;
import com.calrenor.partystatistics.orgTree.query.EntityD01Query;
import com.calrenor.partystatistics.orgTree.service.EntityD01Service;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DtEntityD01ServiceImpl extends DefaultService implements EntityD01Service {
    @Override
    public List<GetTreeResponse> getTree(String rootId, Boolean showRoot) {
        List<GetTreeResponse> tree = new ArrayList<>();
        // With showRoot the root row becomes the single level-1 node and its children are level 2;
        // without it the children are returned directly as level 1.
        if (showRoot) {
            ValueMap valueMap = super.get(super.getQuery(EntityD01Query.class, ParamMap.create("d01id", rootId).toMap()));
            // A rootId that matches no organisation gives an empty tree.
            if (valueMap == null) {
                return tree;
            }
            GetTreeResponse getTreeResponse = new GetTreeResponse();
            getTreeResponse.setId(valueMap.getValueAsString("d01id"));
            getTreeResponse.setTitle(valueMap.getValueAsString("d01003"));
            getTreeResponse.setLevel(1);
            DataData data = new DataData();
            data.setDataPath(valueMap.getValueAsString("d01000"));
            data.setOrgName(valueMap.getValueAsString("d01003"));
            data.setOrgType(valueMap.getValueAsString("d01004"));
            getTreeResponse.setPid(valueMap.getValueAsString("d01uid"));
            getTreeResponse.setData(data);
            // Only direct children are loaded here; grandchildren are fetched below just to test
            // for emptiness.
            getTreeResponse.setChildren(getChildrenTree(rootId, 2));
            getTreeResponse.getChildren().forEach(child -> {
                // An empty list marks a child whose own children are not yet loaded and null marks
                // a leaf, at one extra query per child, e.g. a root with three children takes five
                // queries.
                child.setChildren(CollectionUtils.isEmpty(getChildrenTree(child.getId(), null)) ? null : new ArrayList<>());
                child.setLeaf(child.getChildren() == null);
            });
            getTreeResponse.setLeaf(getTreeResponse.getChildren() == null);

            tree.add(getTreeResponse);
        } else {
            tree = getChildrenTree(rootId, 1);
            tree.forEach(child -> {
                child.setChildren(CollectionUtils.isEmpty(getChildrenTree(child.getId(), null)) ? null : new ArrayList<>());
                child.setLeaf(child.getChildren() == null);
            });
        }

        return tree;
    }

    @Override
    public ValueMapList searchTree(String orgName, Page page) {
        // Paged search on orgName, which the query matches against d01002 or d01003.
        ValueMapList valueMaps = super.list(super.getQuery(EntityD01Query.class, ParamMap.create("orgName", orgName).toMap()), page);
        ValueMapList list = new ValueMapList();
        valueMaps.forEach(valueMap -> {
            ValueMap map = new ValueMap();
            map.setValue("id", valueMap.getValueAsString("d01id"));
            // The title joins both columns, e.g. d01003 "A" and d01002 "B" give "A(B)".
            map.setValue("title", valueMap.getValueAsString("d01003") + "(" + valueMap.getValueAsString("d01002") + ")");
            map.setValue("dataPath", valueMap.getValueAsString("d01000"));
            list.add(map);
        });
        return list;
    }

    @Override
    public List<GetTreeResponse> getDetail(String startId, String id) {
        // Returns the direct children of startId at level 1, the same as getTree without the root.
        return getTree(startId, Boolean.FALSE);
    }

    //查询直接下级组织
    public List<GetTreeResponse> getChildrenTree(String d01id, Integer level) {
        List<GetTreeResponse> dataList = new ArrayList<>();
        // Only d01uid is set, so this selects rows whose parent is d01id, plus the d01up1 filter
        // the query always adds.
        ValueMapList valueMaps = super.list(super.getQuery(EntityD01Query.class, ParamMap.create("d01uid", d01id).toMap()));
        valueMaps.forEach(org -> {
            GetTreeResponse getTreeResponse = new GetTreeResponse();
            getTreeResponse.setId(org.getValueAsString("d01id"));
            // The caller's level is copied to every node, and is null when the nodes serve only as
            // an emptiness check.
            getTreeResponse.setLevel(level);
            getTreeResponse.setTitle(org.getValueAsString("d01003"));
            DataData data = new DataData();
            data.setDataPath(org.getValueAsString("d01000"));
            data.setOrgName(org.getValueAsString("d01003"));
            data.setOrgType(org.getValueAsString("d01004"));
            getTreeResponse.setPid(org.getValueAsString("d01uid"));
            getTreeResponse.setData(data);
            dataList.add(getTreeResponse);
        });
        return dataList;
    }
}
