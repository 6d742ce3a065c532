package com.welvaren.net;

/** An error shown by a platform dialog. */
public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
