/*
 * Pay outcome listener that Welvaren.pay hands only to ThirdPayManager.
 */
package com.welvaren.net;

public interface SsjjPurchaseCallBackListener {
    void onPurchaseSuccess();

    void onPurchaseFailure();
}
