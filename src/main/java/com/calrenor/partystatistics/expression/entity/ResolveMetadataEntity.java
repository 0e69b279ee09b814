package com.calrenor.partystatistics.expression.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A resolved metadata name kept by CommonResolver: the readable name, the code it was found
 * under and the entity code.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class ResolveMetadataEntity {
    /**中文名称*/
    private String fieldName;
    /**编码*/
    private String fieldCode;
    /**实体编码*/
    private String entityCode;
}
