package com.welvaren.sdk.pay.cache.method;

/**
 * How an overlay page is shown: a centred dialog with or without a dimmed mask, or full screen.
 */
public enum DialogStyle {
    TYPE_CENTER, TYPE_FULL_SCREEN, TYPE_CENTER_WITHOUT_MASK
}
