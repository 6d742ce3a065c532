/*
 * Receives the result of the pay config request for its ConfigResponseCallback owner. A success
 * payload is cast to JSONObject, parsed into shared pay data using the owner's context, and then
 * the owner's listener, if there is one, gets onComplete. A failure and an exception both report
 * onError with the same code "1".
 */
package com.welvaren.sdk.payconfig;

import org.json.JSONObject;

import com.welvaren.utils.common.callback.ResponseCallback;

class PayConfigCallback implements ResponseCallback {
    final ConfigResponseCallback owner;

    PayConfigCallback(ConfigResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        // The cast throws ClassCastException when the payload is not a JSONObject.
        handleConfig((JSONObject) object);
    }

    public void handleConfig(JSONObject data) {
        PayConfigParser.parseConfig(owner.context, data);
        // 交给配置的处理器进行处理
        if (owner.listener != null) {
            owner.listener.onComplete();
        }
    }

    @Override
    public void onFailure(String msg) {
        // 交给配置的处理器进行处理
        if (owner.listener != null) {
            owner.listener.onError("1");
        }
    }

    @Override
    public void onException(Exception e) {
        // 交给配置的处理器进行处理
        if (owner.listener != null) {
            owner.listener.onError("1");
        }
    }
}
