/*
 * Failure with a message and an optional cause, such as an order error.
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {

    public SsjjFNException(String message) {
        super(message);
    }

    public SsjjFNException(String message, Throwable cause) {
        super(message, cause);
    }
}
