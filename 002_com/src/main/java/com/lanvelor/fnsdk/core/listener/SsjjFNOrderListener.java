package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

/**
 * Result of an order-id request: the Bundle carries "orderId".
 */
public interface SsjjFNOrderListener {
    void onCompleted(Bundle bundle);

    void onException(SsjjFNException e);
}
