/*
 * Single callback that Welvaren.setPluginListener fires at once, before returning.
 */
package com.welvaren.net;

public interface WelvarenPluginListener {
    void onSuccess();
}
