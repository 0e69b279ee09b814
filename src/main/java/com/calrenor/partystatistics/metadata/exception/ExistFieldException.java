/*
 * Unchecked exception for a duplicate entity field. It also records the clashing table column
 * name, which getFieldTableName exposes.
 */
package com.calrenor.partystatistics.metadata.exception;

/**
 * 实体字段重复异常
 */
public class ExistFieldException extends RuntimeException {

    private final String fieldTableName;

    public ExistFieldException(String fieldTableName, String message) {
        super(message);
        this.fieldTableName = fieldTableName;
    }

    public String getFieldTableName() {
        return fieldTableName;
    }
}
