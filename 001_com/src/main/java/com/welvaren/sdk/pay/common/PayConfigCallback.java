/*
 * Processes the reply to PlatPayManager.loadConfig. When the code is "0" and "content" is
 * non-empty, the content is parsed as a JSON object and its plat_money value is stored in a static
 * field chosen by region. A what=1 message carrying that value is then delivered synchronously to
 * the caller's handler. Other codes, parse errors and transport failures produce no message, so
 * the handler hears nothing in those cases.
 */
package com.welvaren.sdk.pay.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.pay.channel3.PayConfig;
import com.welvaren.sdk.pay.channel4.PayChannelManager;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PayConfigCallback extends RequestCallBack{

    final Context context;
    final Handler handler;
    final PlatPayManager owner;

    PayConfigCallback(PlatPayManager owner, Context context, Handler handler){
        this.owner = owner;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onSuccess(ResponseInfo responseData) {
        String response = (String) responseData.result;
        try {
            JSONObject data = new JSONObject(response);
            String code = data.getString("code");
            // getString throws when "code" or "content" is missing, and the catch below swallows
            // that exception.
            if ("0".equals(code) && !"".equals(data.getString("content"))) {
                JSONObject configJO = new JSONObject(data.getString("content"));

                // 平台币账户信息
                if(configJO.has("plat_money")){
                    // plat_money is stored in PayChannelManager.channelTag for region "6" and in
                    // PayConfig.platMoney for "5". Other regions drop it, but the handler is
                    // still notified.
                    if ("6".equals(WelvarenSDK.mRegion)) {
                        PayChannelManager.channelTag = configJO.getString("plat_money");
                    } else if ("5".equals(WelvarenSDK.mRegion)) {
                        PayConfig.platMoney = configJO.getString("plat_money");
                    }
                }

                Message msg = new Message();
                msg.what = 1;
                // The handler (CurrencyHandler) drops messages without obj.
                msg.obj = configJO.optString("plat_money");
                if (handler != null) {
                    // handleMessage is called directly rather than through sendMessage, so it runs
                    // on the thread delivering this callback instead of being queued on the
                    // handler's looper.
                    handler.handleMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
