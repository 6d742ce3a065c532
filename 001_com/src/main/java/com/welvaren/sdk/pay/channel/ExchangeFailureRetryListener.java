/*
 * Click handler for the error shown after a failed exchange request; it resends the request with
 * the context and key kept by the callback.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;

class ExchangeFailureRetryListener implements View.OnClickListener {
    final ExchangeRateCallback owner;

    ExchangeFailureRetryListener(ExchangeRateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.requestExchange(owner.context, owner.key);
    }
}
