package com.welvaren.xutils.exception;

/**
 * A failed request: an HTTP status of 300 or more (the status is the error code), or an I/O error
 * (error code 0).
 */
public class HttpException extends Exception {

    private int errorCode;

    public HttpException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
