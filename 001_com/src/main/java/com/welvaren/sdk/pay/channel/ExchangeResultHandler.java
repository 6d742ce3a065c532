/*
 * Reads the exchanged amount from the parsed JSON reply and shows it. A reported failure or an
 * exception shows an error whose click sends the same exchange request again.
 */
package com.welvaren.sdk.pay.channel;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.callback.ResponseCallback;

import org.json.JSONObject;

class ExchangeResultHandler implements ResponseCallback {
    final ExchangeRateCallback owner;

    ExchangeResultHandler(ExchangeRateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        JSONObject jsonObject = (JSONObject)o;
        handleExchangeResult(jsonObject);
    }

    public void handleExchangeResult(JSONObject result) {
        // The amount is read under the same key that was sent as amount_list. A missing key yields
        // an empty string.
        String exchangedAmount = Ut.getJsonString(result, owner.key, "");
        owner.presenter.exchangedAmount = owner.presenter.formatAmount(exchangedAmount);
        ((PayView) owner.presenter.root).showExchangedAmount(owner.presenter.exchangedAmount);
    }

    @Override
    public void onFailure(String s) {
        owner.presenter.dialog.showError(new RetryExchangeListener(this));
    }

    @Override
    public void onException(Exception e) {
        Ut.base_exception(e);
        owner.presenter.dialog.showError(new ReloadExchangeListener(this));
    }
}
