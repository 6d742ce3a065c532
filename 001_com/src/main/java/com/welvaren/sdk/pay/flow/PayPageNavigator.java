package com.welvaren.sdk.pay.flow;

import android.app.Activity;

/**
 * The navigator of the pay screen: show(), the full reset that ends a payment, also closes the
 * screen.
 */
class PayPageNavigator extends PageNavigator {
    private final Activity activity;

    PayPageNavigator(PayHost host, Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void show() {
        super.show();
        activity.finish();
    }
}
