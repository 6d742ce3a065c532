/*
 * Handles the HTTP reply to the currency exchange request started by requestExchange. On success
 * it hides the dialog and passes the JSON text to ExchangeResultHandler. On failure it shows an
 * error whose click resends the request.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;

import com.welvaren.utils.Ut;

class ExchangeRateCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
    final PayChannelPresenter presenter;
    final String key;
    final Context context;

    ExchangeRateCallback(PayChannelPresenter presenter, String key, Context context) {
        this.presenter = presenter;
        this.key = key;
        this.context = context;
    }

    @Override
    public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
        presenter.dialog.hide();

        String result = (String)response.result;
        Ut.handleJsonResult(result, new ExchangeResultHandler(this));

        // Cleared in both outcomes so that cancelPending no longer targets a finished request.
        presenter.exchangeCall = null;
    }

    @Override
    public void onFailure(com.welvaren.xutils.exception.HttpException e, String s) {
        presenter.dialog.showError(new ExchangeFailureRetryListener(this));
        presenter.exchangeCall = null;
    }
}
