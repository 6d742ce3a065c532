/*
 * Callback interface that delivers an SsjjHaiWaiParams object through onParams.
 */
package com.welvaren.sdk.pay.cache.callback;

import com.welvaren.net.SsjjHaiWaiParams;

public interface HaiWaiParamsCallback {
    void onParams(SsjjHaiWaiParams params);
}
