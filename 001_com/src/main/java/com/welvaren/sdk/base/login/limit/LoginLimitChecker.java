/*
 * Checks whether a user is restricted at login or before payment and, if so, shows a warning
 * dialog. checkUserLimit records the SDK language, clears the stored limit and posts a signed
 * request. LimitResponseCallback parses the reply into the shared static currentLimit and calls
 * checkLimit, which either reports onNormal or shows the dialog. The dialog's buttons read
 * currentLimit through isForbidden, so it must stay set until the user answers.
 */
package com.welvaren.sdk.base.login.limit;

import com.welvaren.sdk.SdkLog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

public class LoginLimitChecker {
    /**
     * Written by LimitResponseCallback and read by checkLimit and, through isForbidden, by both
     * dialog listeners; null means no result is held.
     */
    static UserLimit currentLimit = null;

    /**
     * Set by each checkUserLimit call and read later by buildLimitMessage; "6" selects the English
     * time format and is also the fallback when the SDK language cannot be read.
     */
    private static String language = "6";

    public static void checkUserLimit(Context context, String userId, LimitScene scene,
                                      LimitCallback callback) {
        try {
            language = WelvarenSDK.getInstance().getSdkCurLanguage(context);
        } catch (Exception ex) {
            language = "6";
        }

        // An empty userId returns before the stored limit is cleared and without calling the
        // callback.
        if (Ut.isStringEmpty(userId)) {
            SdkLog.log("SdkTrace", "uid is empty");
            return;
        }
        // Clearing first keeps an earlier result from being read by the dialog listeners or a
        // later checkLimit if this request fails.
        clearLimit();
        String url = ServerConfig.baseUrl + "api/user/check_user_pay";
        HttpUtils httpClient = new HttpUtils();
        RequestParams params = buildSignedParams(context, userId,
                WelvarenSDK.mClientId, WelvarenSDK.mClientKey);
        Ut.base_i("43_userLimit", "request login limit ,url:" + url + ",uid:"
                + userId);
        SdkLog.log("SdkTrace", "get user limit request");
        httpClient.send(context, HttpMethod.POST, url, params, new LimitResponseCallback(context, scene, callback));
    }

    public static void checkLimit(Context context, LimitScene scene, LimitCallback callback) {
        // Only handle if we have a valid context and current limit
        if (context == null || currentLimit == null) {
            if (callback != null) {
                callback.onNormal();
            }
            return;
        }

        // No limit - proceed normally
        if (!currentLimit.limited) {
            if (callback != null) {
                callback.onNormal();
            }
            return;
        }

        // Limited but warm status during payment - proceed normally
        if (currentLimit.status == LimitStatus.WARM && LimitScene.PAY == scene) {
            if (callback != null) {
                callback.onNormal();
            }
            return;
        }

        // Show limit warning dialog
        String message = buildLimitMessage(currentLimit, scene);
        // The callback result is delivered later by the dialog's button listeners, not by this
        // method.
        showWarningDialog(context, currentLimit.limitId, message, callback);
    }

    private static void showWarningDialog(Context context, String limitId,
                                          String message, LimitCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(LocalizedStrings.get("违规警告"));

        if (Ut.isStringEmpty(limitId)) {
            builder.setMessage(message);
        } else {
            builder.setMessage(message + "   id:" + limitId);
        }

        builder.setPositiveButton(LocalizedStrings.get("联系客服"),
                new LimitDialogOkListener(callback, context));
        builder.setNegativeButton(LocalizedStrings.get("知道了"),
                new LimitDialogCloseListener(callback));

        AlertDialog dialog = builder.create();
        dialog.show();
        // Buttons exist only after show(), so styling must follow it. Both buttons then share one
        // LayoutParams object with weight 10, so they get equal weight in the button row.
        styleDialogButtons(dialog);
    }

    private static void styleDialogButtons(AlertDialog dialog) {
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonPositive
                .getLayoutParams();
        layoutParams.weight = 10;
        buttonPositive.setLayoutParams(layoutParams);

        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setLayoutParams(layoutParams);
    }

    static boolean isForbidden() {
        return currentLimit != null
                && currentLimit.status == LimitStatus.FORBID;
    }

    private static void clearLimit() {
        currentLimit = null;
    }

    private static String buildLimitMessage(UserLimit userLimit, LimitScene scene) {
        String format = LocalizedStrings.get("系统检测到账号近期存在恶意退款行为，请在%s前联系客服处理，否则账号将被永久封禁");
        String format1 = LocalizedStrings.get("当前无法充值，请在%s前联系客服处理，否则账号将被永久封禁");
        String message = "";

        if (null == userLimit)
            return message;


        String str = "";
        // With language "6" the punish start time goes through Ut.getEnTimeString; any other
        // language uses Ut.getTimeString.
        if("6".equals(language)){
            str = Ut.getEnTimeString(userLimit.punishedStart);
        }else{
            str = Ut.getTimeString(userLimit.punishedStart);
        }

        // PAY uses the second format; LOGIN and any other scene, including null, use the first.
        // Both fill %s with the formatted start time.
        if (scene == LimitScene.LOGIN) {
            message = String.format(LocalizedStrings.get(format),str);
        } else if (scene == LimitScene.PAY) {
            message = String.format(LocalizedStrings.get(format1),str);
        } else {
            message = String.format(LocalizedStrings.get(format),str);
        }

        return message;
    }

    private static RequestParams buildSignedParams(Context context, String userId,
                                       String clientId, String clientKey) {
        // The timestamp is in whole seconds. The same value is sent and joined into the signature
        // input, so the two must match.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("did", LoginManager.gameConfig.deviceId);
        params.addQueryStringParameter("user_id", userId);
        params.addQueryStringParameter("client_id", clientId);
        params.addQueryStringParameter("timestamp", timestamp);
        // The sign input is userId, device id, client id, timestamp, then client key, in that
        // order; the key itself is not added as a parameter.
        params.addQueryStringParameter("sign",
                Ut.md5(userId + LoginManager.gameConfig.deviceId
                        + clientId + timestamp + clientKey));
        params.addQueryStringParameter("spec_lang", LanguageUtil.getLanguage(context));
        return params;
    }

}
