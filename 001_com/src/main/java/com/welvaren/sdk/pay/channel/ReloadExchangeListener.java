/*
 * Click handler for the error raised by an exception while the exchange result is handled; it
 * reruns requestExchange with the original context and key.
 */
package com.welvaren.sdk.pay.channel;

import android.view.View;

class ReloadExchangeListener implements View.OnClickListener {
    final ExchangeResultHandler owner;

    ReloadExchangeListener(ExchangeResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.presenter.requestExchange(owner.owner.context, owner.owner.key);
    }
}
