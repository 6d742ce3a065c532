/*
 * Checked exception carrying the platform's message and a numeric status code, fixed at
 * construction and read through getStatusCode.
 */
package com.welvaren.net;

/** An error answered by the platform. */
public class WelvarenException extends Exception {
    private final int statusCode;

    public WelvarenException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
