/*
 * Click handler for an exchange reply reported as failed; it resends requestExchange with the key
 * and context kept by the callback.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;

class RetryExchangeListener implements View.OnClickListener {
    final ExchangeResultHandler owner;

    RetryExchangeListener(ExchangeResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.presenter.requestExchange(owner.owner.context, owner.owner.key);
    }
}
