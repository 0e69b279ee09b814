/*
 * Unchecked exception that carries the code of an index item that could not be found.
 * ExpressionResolverImpl throws it with the code and a message, and getIndexCode returns that
 * code.
 */
package com.calrenor.partystatistics.expression.exception;

public class IndexNotFoundException extends RuntimeException {

    private final String indexCode;

    public IndexNotFoundException(String indexCode) {
        this.indexCode = indexCode;
    }

    public IndexNotFoundException(String indexCode, String message) {
        super(message);
        this.indexCode = indexCode;
    }

    public IndexNotFoundException(String indexCode, Throwable cause) {
        super(cause);
        this.indexCode = indexCode;
    }

    public String getIndexCode() {
        return indexCode;
    }

}
