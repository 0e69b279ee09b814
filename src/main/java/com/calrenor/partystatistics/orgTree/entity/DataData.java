/*
 * Lombok-generated bean carrying an organisation node's name, type, path and category as the data
 * payload of a tree node.
 */
package com.calrenor.partystatistics.orgTree.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class DataData {
    /**组织名称*/
    private String orgName;
    /**组织等级*/
    private String orgType;
    /**组织路径*/
    private String dataPath;
    /**组织类型*/
    private String orgCategory;
}
