/*
 * Handles the server's reply to the card-payment request that CardPayHelper.submitCardPay sends,
 * and shares that class's static progress dialog. A reply with code "0" and a non-empty result
 * closes the dialog and passes the result string to PayResultHandler. Any other code closes the
 * dialog, logs the code and result, and toasts the result text. Malformed JSON and transport
 * failures also close the dialog and show a toast.
 */
package com.welvaren.sdk.pay.common;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.base.util.PayResultHandler;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CardPayCallback extends RequestCallBack{

    final Context context;

    CardPayCallback(Context context){
        this.context = context;
    }

    @Override
    public void onSuccess(ResponseInfo responseData) {
        String response = (String) responseData.result;
        if (response != null) {
            try {
                JSONObject data = new JSONObject(response);
                String code = data.getString("code");
                // getString throws JSONException when "result" is absent, so a code-"0" reply
                // without that key lands in the catch block rather than the else branch.
                if ("0".equals(code)
                        && !"".equals(data.getString("result"))) {

                    // This path dismisses and clears CardPayHelper.dialog directly.
                    if (CardPayHelper.dialog != null) {
                        CardPayHelper.dialog.dismiss();
                        CardPayHelper.dialog = null;
                    }

                    String resultStr = data.getString("result");
                    PayResultHandler.handle(context, resultStr);

                } else {
                    CardPayHelper.dismissDialog();
                    String result1 = data.getString("result");
                    Ut.base_e("code=" + data.getString("code") + " result="+result1);
                    if (result1 != null) {
                        Toast.makeText(context, result1, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } catch (JSONException e) {
                // A reply that isn't JSON, or that lacks "code" or "result", is reported to the
                // user as a network failure.
                e.printStackTrace();
                Toast.makeText(context, "Network connection failed, please try again later", Toast.LENGTH_SHORT)
                        .show();
                CardPayHelper.dismissDialog();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        CardPayHelper.dismissDialog();
    }
}
