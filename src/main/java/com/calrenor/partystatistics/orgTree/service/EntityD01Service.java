/*
 * Read operations on the entity_d01 organisation tree: one level of nodes under a root, a paged
 * name search, and a detail lookup by parent id.
 */
package com.calrenor.partystatistics.orgTree.service;

import com.calrenor.kduck.service.Page;
import com.calrenor.kduck.service.ValueMapList;
import com.calrenor.partystatistics.orgTree.entity.GetTreeResponse;

import java.util.List;

/**类描述：entity_d01
 */
public interface EntityD01Service {

    List<GetTreeResponse> getTree(String rootId, Boolean showRoot);

    ValueMapList searchTree(String orgName, Page page);

    List<GetTreeResponse> getDetail(String startId, String id);
}
