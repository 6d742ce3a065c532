/*
 * Connects Huawei sign-in and in-app payment to this SDK's login and order server. initPayListener
 * registers a pay listener once; on each successful purchase it posts the purchase data to the
 * server's Huawei order endpoint. Only when the server answers code "0" does it ask the Huawei SDK
 * to consume the purchase. login2 uses the HUAWEI plugin of FNThirdSdkFactory when present, and
 * otherwise reaches the FN SDK by reflection with a dynamic proxy listener. SSJJNListenerHandle
 * turns that proxy's calls into IHuaWeiLoginListener calls. Both login paths end in
 * LoginManager.loginWithHuawei on success, or a toast plus showDialogIfHidden on failure.
 */
package com.welvaren.sdk.base.third;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HuaWeiEntry {
    private static HuaWeiEntry instance;

    /**
     * Lazily builds the shared instance; the second null check inside the lock stops two threads
     * from each creating one.
     */
    public static HuaWeiEntry getInstance() {
        if (instance == null) {
            synchronized(HuaWeiEntry.class) {
                if (instance == null) {
                    instance = new HuaWeiEntry();
                }
            }
        }

        return instance;
    }

    public void initPayListener(final Activity activity) {
        FNThirdSdkFactory.getInstance().setPayListener(activity, FNThirdSdkType.HUAWEI, new FNThirdSdkParams(), new FNThirdSdkCallback() {
            @Override
            public void onCallback(int code, String msg, FNThirdSdkParams params) {
                // Only a successful purchase with params is forwarded; any other code is dropped
                // silently here.
                if (code == 0 && params != null) {
                    try {
                        // Kept final because the HTTP callback needs it later to consume this
                        // exact purchase.
                        final String inAppPurchaseData = params.get("inAppPurchaseData");
                        String purchaseToken = params.get("purchaseToken");
                        String productId = params.get("productId");
                        String developerPayload = params.get("developerPayload");
                        String payUrlWithoutCharging = ServerConfig.getBaseUrl() + "pay/huawei/sdk_order_success";
                        RequestParams requestParams = new RequestParams();
                        // The query parameters come from the game config, built from device info
                        // if login has not set it yet.
                        if (LoginManager.gameConfig == null) {
                            LoginManager.gameConfig = DeviceInfo.getInstance(activity);
                        }

                        LoginManager.gameConfig.fillQueryParams(requestParams);
                        requestParams.addBodyParameter("product_id", productId);
                        requestParams.addBodyParameter("inAppPurchaseData", inAppPurchaseData);
                        requestParams.addBodyParameter("purchaseToken", purchaseToken);
                        // Seconds since the epoch, not milliseconds.
                        requestParams.addBodyParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
                        // Runs before the request is sent, so a malformed payload that throws is
                        // caught below and no order is posted.
                        HuaWeiEntry.this.applyExtraParams(requestParams, developerPayload);
                        new HttpUtils(10000).send(activity, HttpMethod.POST, payUrlWithoutCharging, requestParams, new RequestCallBack() {
                            @Override
                            public void onSuccess(ResponseInfo responseInfo) {
                                String result = (String)responseInfo.result;
                                Ut.base_i("支付显示配置信息为：" + result);
                                if (!Ut.isStringEmpty(result)) {
                                    try {
                                        JSONObject obj = new JSONObject(result);
                                        // A reply without "code" defaults to "-1" and is treated
                                        // as a failure.
                                        String errorCode = Ut.getJsonString(obj, "code", "-1");
                                        String errorMsg = Ut.getJsonString(obj, "result", "");
                                        if ("0".equals(errorCode)) {
                                            // the server accepted the order, so the purchase can be consumed
                                            FNThirdSdkParams params = new FNThirdSdkParams();
                                            params.add("inAppPurchaseData", inAppPurchaseData);
                                            // Consumption waits for the server's confirmation. On
                                            // a rejection, an empty reply or an HTTP failure the
                                            // purchase is left unconsumed, and the result of
                                            // consuming is only logged.
                                            FNThirdSdkFactory.getInstance().invoke(activity, "HwHuaweiConsumePurchase", FNThirdSdkType.HUAWEI, params, new FNThirdSdkCallback() {
                                                @Override
                                                public void onCallback(int code, String msg, FNThirdSdkParams params) {
                                                    if (code == 0) {
                                                        Ut.base_i("HuaWeiEntry", "消费成功");
                                                    } else {
                                                        Ut.base_i("HuaWeiEntry", "消费失败：" + msg);
                                                    }

                                                }
                                            });
                                        } else {
                                            Ut.base_e("HuaWeiEntry", "华为充值失败：" + errorMsg);
                                        }
                                    } catch (JSONException e) {
                                        Ut.base_exception(e);
                                    }
                                } else {
                                    Ut.base_e("HuaWeiEntry", "华为充值失败");
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Ut.base_e("HuaWeiEntry", "华为充值失败：" + msg);
                            }
                        });
                    } catch (Exception e) {
                        Ut.base_e("HuaWeiEntry", "华为充值失败");
                        Ut.base_exception(e);
                    }
                }
            }
        });
    }

    public void login2(final Activity activity, final int loginType) {
        try {
            Ut.base_i("进行华为登录");
            // With the HUAWEI plugin present, the factory login returns an auth code in params,
            // which is passed to loginWithHuawei with the caller's login type.
            if (FNThirdSdkFactory.getInstance().isPluginExist(FNThirdSdkType.HUAWEI)) {
                FNThirdSdkParams params = new FNThirdSdkParams();
                FNThirdSdkFactory.getInstance().login(activity, FNThirdSdkType.HUAWEI, params, new FNThirdSdkCallback() {
                    @Override
                    public void onCallback(int code, String msg, FNThirdSdkParams params) {
                        if (code == 0) {
                            try {
                                String authCode = params.get("authCode");
                                Ut.base_i("HuaWeiEntry", "华为登录成功");
                                LoginManager.getInstance().loginWithHuawei(authCode, loginType);
                            } catch (Exception e) {
                                Ut.base_e("HuaWeiEntry", "华为登录异常");
                                Ut.base_exception(e);
                                Ut.toastMsg(activity, LocalizedStrings.get("登入失敗，請重新登入"));
                                LoginManager.getInstance().showDialogIfHidden();
                            }
                        } else {
                            Ut.base_e("HuaWeiEntry", "华为登录失败");
                            Ut.toastMsg(activity, LocalizedStrings.get("登入失敗，請重新登入"));
                            LoginManager.getInstance().showDialogIfHidden();
                        }

                    }
                });
            } else {
                // no HUAWEI plugin: log in through the FN SDK, reached by reflection
                Class<?> callClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
                // getInstance is static, so it is invoked with a null receiver.
                Method method = callClass.getDeclaredMethod("getInstance");
                method.setAccessible(true);
                Object sDKObject = method.invoke((Object)null);
                Class listenerClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNListener");
                Class paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
                Object fnParamsObject = paramsClass.getConstructor().newInstance();
                // The target signature is invoke(Activity, String, SsjjFNParams, SsjjFNListener),
                // looked up through the classes loaded by name above.
                Method methodInvoke = callClass.getDeclaredMethod("invoke", Activity.class, String.class, paramsClass, listenerClass);
                methodInvoke.setAccessible(true);
                HuaWeiEntry.SSJJNListenerHandle handle = new HuaWeiEntry.SSJJNListenerHandle(this, new HuaWeiEntry.IHuaWeiLoginListener() {
                    @Override
                    public void onSuccess(String authCode) {
                        try {
                            Ut.base_i("华为登录成功");
                            LoginManager.getInstance().loginWithHuawei(authCode, loginType);
                        } catch (Exception e) {
                            Ut.base_e("HuaWeiEntry", "华为登录异常");
                            Ut.base_exception(e);
                            Ut.toastMsg(activity, LocalizedStrings.get("登入失敗，請重新登入"));
                            LoginManager.getInstance().showDialogIfHidden();
                        }

                    }

                    @Override
                    public void onFailed() {
                        Ut.base_i("华为登录失败");
                        Ut.toastMsg(activity, LocalizedStrings.get("登入失敗，請重新登入"));
                        LoginManager.getInstance().showDialogIfHidden();
                    }
                });
                // The proxy implements the FN listener interface, so each call the SDK makes on it
                // lands in SSJJNListenerHandle.invoke.
                Object callback = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, handle);
                methodInvoke.invoke(sDKObject, activity, "HwHuaweiLogin_account_sign", fnParamsObject, callback);
            }

            Ut.base_i("HuaWeiEntry", "执行华为登录结束");
        } catch (Throwable e) {
            Ut.base_exception(e);
            LoginManager.getInstance().showDialogIfHidden();
            Ut.toastMsg(activity, LocalizedStrings.get("登入失敗，請重新登入"));
        }

    }

    /**
     * The context must be an Activity and a user must be logged in, since the token and uid are
     * read from the current user. A null callback is passed, so this method reports nothing to its
     * caller.
     */
    public void pay2(Context context, WelvarenTradeInfo tradeInfo) {
        FNThirdSdkProduct product = new FNThirdSdkProduct();
        product.productId = tradeInfo.sku;
        product.token = LoginManager.getInstance().getCurrentUser().accessToken;
        product.uid = LoginManager.getInstance().getCurrentUser().suid;
        product.roleId = tradeInfo.roleId;
        product.serverId = tradeInfo.serverId;
        product.callbackInfo = tradeInfo.callbackInfo;
        FNThirdSdkFactory.getInstance().pay((Activity)context, FNThirdSdkType.HUAWEI, product, new FNThirdSdkParams(), (FNThirdSdkCallback)null);
    }

    // The payload is split on "__"; each segment ends with the letter naming the value in the next segment
    // (t = token, u = uid, r = role id, s = server id, c = callback info).
    private void applyExtraParams(RequestParams requestParams, String developerPayload) {
        // An empty payload adds nothing, so the request carries only the config, product and
        // purchase fields.
        if (!Ut.isStringEmpty(developerPayload)) {
            if (developerPayload.contains("__")) {
                // Trace for "t__TOKu__UIDr__ROLEs__SRVc__INFO": the parts are [t, TOKu, UIDr,
                // ROLEs, SRVc, INFO], so tokens is 5. The values are oauth_token TOK, uid UID,
                // role_id ROLE, server_id SRV and callback_info INFO. The last one is kept whole
                // because no letter follows it. split drops trailing empty parts, and an empty
                // middle value makes substring(0, -1) throw.
                String[] extraParams = developerPayload.split("__");
                // The number of separators; each check below needs its value part to exist, and
                // each field is tested on its own, so one missing marker skips only that field.
                int tokens = extraParams.length - 1;
                if (tokens >= 1 && extraParams[0].endsWith("t")) {
                    requestParams.addBodyParameter("oauth_token", extraParams[1].substring(0, extraParams[1].length() - 1));
                    Ut.base_i("HuaWeiEntry", "token received");
                }

                if (tokens >= 2 && extraParams[1].endsWith("u")) {
                    requestParams.addBodyParameter("uid", extraParams[2].substring(0, extraParams[2].length() - 1));
                    Ut.base_i("HuaWeiEntry", "uid = " + extraParams[2].substring(0, extraParams[2].length() - 1));
                }

                if (tokens >= 3 && extraParams[2].endsWith("r")) {
                    requestParams.setQueryStringParameter("role_id", extraParams[3].substring(0, extraParams[3].length() - 1));
                    Ut.base_i("HuaWeiEntry", "role_id = " + extraParams[3].substring(0, extraParams[3].length() - 1));
                }

                // The server id is sent twice, as the server_id query field and as the serverId
                // body field.
                if (tokens >= 4 && extraParams[3].endsWith("s")) {
                    requestParams.setQueryStringParameter("server_id", extraParams[4].substring(0, extraParams[4].length() - 1));
                    requestParams.addBodyParameter("serverId", extraParams[4].substring(0, extraParams[4].length() - 1));
                    Ut.base_i("HuaWeiEntry", "server_id = " + extraParams[4].substring(0, extraParams[4].length() - 1));
                }

                if (tokens >= 5 && extraParams[4].endsWith("c")) {
                    requestParams.addBodyParameter("callback_info", extraParams[5]);
                    Ut.base_i("HuaWeiEntry", "callback_info = " + extraParams[5]);
                }
            } else {
                // Without separators the payload is ignored and the current user and game config
                // supply the values. This assumes a logged-in user and a non-null gameConfig.
                requestParams.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
                requestParams.addBodyParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
                requestParams.setQueryStringParameter("role_id", LoginManager.gameConfig.roleId);
                requestParams.setQueryStringParameter("server_id", LoginManager.gameConfig.serverId);
            }

        }
    }

    /**
     * Narrow callback that lets the reflective login path share the success and failure handling
     * of the plugin path.
     */
    interface IHuaWeiLoginListener {
        void onSuccess(String authCode);

        void onFailed();
    }

    /**
     * Adapts any call on the FN listener proxy into IHuaWeiLoginListener; the outer field is
     * stored but never read in this class.
     */
    static class SSJJNListenerHandle implements InvocationHandler {
        final HuaWeiEntry outer;
        private final HuaWeiEntry.IHuaWeiLoginListener mCallback;

        SSJJNListenerHandle(HuaWeiEntry entry, HuaWeiEntry.IHuaWeiLoginListener callback) {
            this.outer = entry;
            this.mCallback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // This assumes the first argument is the integer result code and the third is an
            // SsjjFNParams, read by reflection.
            int code = (Integer)args[0];
            if (code == 0) {
                try {
                    Class<?> paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
                    Method get = paramsClass.getMethod("get", String.class);
                    get.setAccessible(true);
                    // A missing get method, a failed call or a non-string auth code lands in the
                    // catch below and is reported as a failed login.
                    Object authCode = get.invoke(args[2], "authCode");
                    this.mCallback.onSuccess((String)authCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.mCallback.onFailed();
                }
            } else {
                this.mCallback.onFailed();
            }

            // The proxied listener method is treated as returning nothing, so null is returned.
            return null;
        }
    }
}
