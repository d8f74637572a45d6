/*
 * Unchecked exception signalling a network connection failure, raised with or without a detail
 * message and needing no throws clause.
 */
package com.telvolia.android.exceptions;

/**
 * 网络连接错误
 */
public class ConnectionErrorException extends RuntimeException {
    
    private static final long serialVersionUID = -1250033632182012423L;
    
    public ConnectionErrorException(String detailMessage) {
        super(detailMessage);
    }
    
    public ConnectionErrorException() {
    }
    
}
