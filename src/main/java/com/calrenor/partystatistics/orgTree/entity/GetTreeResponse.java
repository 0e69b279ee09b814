package com.calrenor.partystatistics.orgTree.entity;

import java.util.List;

import lombok.Data;

/**
 * One node of the organisation tree. children is null for a leaf and empty for a node whose
 * children are still to be loaded.
 */
@Data
public class GetTreeResponse {
    /**组织id*/
    private String id;
    /**组织名称*/
    private String title;
    /**层级*/
    private Integer level;
    /**上级组织id*/
    private String pid;
    /**节点数据*/
    private DataData data;
    /**下级节点*/
    private List<GetTreeResponse> children;
    /**是否叶子节点*/
    private Boolean leaf;
}
