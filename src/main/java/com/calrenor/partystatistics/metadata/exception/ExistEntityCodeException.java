/*
 * Unchecked exception for a duplicate entity code, carrying only a message.
 */
package com.calrenor.partystatistics.metadata.exception;

/**
 * 实体业务id重复异常
 */
public class ExistEntityCodeException extends RuntimeException {
    public ExistEntityCodeException(String message) {
        super(message);
    }
}
