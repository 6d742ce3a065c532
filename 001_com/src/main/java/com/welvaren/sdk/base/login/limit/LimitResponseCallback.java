/*
 * Receives the user-limit HTTP response and parses it into a UserLimit stored in
 * LoginLimitChecker.currentLimit, then hands control back to LoginLimitChecker.checkLimit to
 * decide whether to warn. Error codes, malformed JSON and network failures all end in onNormal, so
 * the caller can continue.
 */
package com.welvaren.sdk.base.login.limit;

import com.welvaren.sdk.SdkLog;
import android.content.Context;

import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LimitResponseCallback extends RequestCallBack {
    final Context context;
    final LimitScene scene;
    final LimitCallback callback;

    LimitResponseCallback(Context context, LimitScene scene,
                          LimitCallback callback) {
        super();
        this.context = context;
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        SdkLog.log("SdkTrace", "get user limit succ");
        // A null response or an empty body returns without calling any callback, so the caller is
        // not notified in either case.
        if (responseInfo == null) {
            return;
        }
        if (Ut.isStringEmpty((String) responseInfo.result)) {
            Ut.base_e("43_userLimit", "response login failed,responese is empty");
            return;
        }
        Ut.base_i("43_userLimit", "response login limit success : "
                + (String) responseInfo.result);

        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            int code = Ut.getJsonInt(json, "code", -1);
            // code is already 0 here, so parse returns the filled object rather than null, and
            // checkLimit then reads it from currentLimit.
            if (code == 0) {
                UserLimit userLimit = new UserLimit();
                LoginLimitChecker.currentLimit = userLimit.parse(json);
                // 检查用户游戏限制, 如果被限制则提示
                LoginLimitChecker.checkLimit(context, scene, callback);

            } else {
                // Any nonzero code, including a missing code read as -1, counts as no limit;
                // content is only logged.
                String msg = Ut.getJsonString(json, "content", "");
                if (callback != null) {
                    callback.onNormal();
                }
                Ut.base_i("43_userLimit", "response failed,msg:" + msg);
            }
        } catch (JSONException e) {
            Ut.base_e("43_userLimit", "parse json error  " + e.getMessage());
            if (callback != null) {
                callback.onNormal();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Ut.base_e("43_userLimit", "response failed:" + msg);
        SdkLog.log("SdkTrace", "get user limit err:" + msg);
        if (callback != null) {
            callback.onNormal();
        }
    }
}
