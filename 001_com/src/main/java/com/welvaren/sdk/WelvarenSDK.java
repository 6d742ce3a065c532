/*
 * Holds the SDK's settings and shared context. init writes the client id, key and region into
 * static fields and into DeviceInfo, and stores the region in the "language" preferences, which
 * getSdkCurLanguage reads back. One lazily created instance is shared, and its contexts are set
 * only by init, so init must run before methods that rely on them. The rest is a set of thin
 * bridges: Facebook sign-in that feeds the token into the platform LoginManager, a login-UI event,
 * pushing the current user to the assistant plugin, and an upload of stored online-time entries
 * that clears them only after a confirmed send.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.welvaren.custom.CustomConfig;
import com.welvaren.net.Plugin;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * The platform's core: the settings that init receives and the context the platform classes
 * share. The facade com.welvaren.net.Welvaren hands the game's calls on through it.
 */
public class WelvarenSDK {
    public static final String SDK_VERSION = "5.2.0";
    public static final String TAG_LOGIN = "login";

    public static String mClientId;
    public static String mClientKey;
    /**
     * Before init runs, the region is "6", which is the default language getSdkCurLanguage falls
     * back to.
     */
    public static String mRegion = "6";
    public static boolean isTempLogin;

    private static WelvarenSDK instance;

    public Context context;
    public Context mContext;
    /**
     * facebookSignIn registers its login callback on whatever manager this field holds, so it must
     * be set before that call.
     */
    public CallbackManager callbackManager;

    /**
     * The instance is created lazily, and the method is synchronized so that threads calling it
     * for the first time at once still share a single instance.
     */
    public static synchronized WelvarenSDK getInstance() {
        if (instance == null) {
            instance = new WelvarenSDK();
        }
        return instance;
    }

    public void init(Context context, String clientId, String clientKey, String region) {
        // context and mContext always hold the same object after init.
        this.context = context;
        this.mContext = context;
        mClientId = clientId;
        mClientKey = clientKey;
        mRegion = region;
        DeviceInfo.getInstance(context).gameId = clientId;
        // commit writes synchronously, so a getSdkCurLanguage call straight after init already
        // sees this region. Each init overwrites any language stored earlier.
        context.getSharedPreferences("language", 0).edit().putString("language", region).commit();
    }

    /** The region id of the SDK's language ("6" en, "5" th, "8" vn, ...). */
    public String getSdkCurLanguage(Context context) {
        // The stored value wins. mRegion is used only when the key is absent, for example "6" on a
        // device where init has never run.
        return context.getSharedPreferences("language", 0).getString("language", mRegion);
    }

    public String getDomainName() {
        return CustomConfig.getInstance().getDomainName();
    }

    /** Signs in with Facebook; the token then logs in to the platform as the given login type. */
    public void facebookSignIn(final Activity activity, final int loginCode) {
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult result) {
                // The Facebook access token and the caller's loginCode go together into the
                // platform login, which decides the login type.
                LoginManager.getInstance().loginWithFacebook(loginCode, result.getAccessToken().getToken());
            }

            public void onCancel() {
                // A cancel shows the platform login dialog again, so the player is not left
                // without a login screen.
                LoginManager.getInstance().showDialogIfHidden();
            }

            public void onError(FacebookException error) {
                MessageUtil.showToast(activity, LocalizedStrings.get("Facebook登录失败"));
                LoginManager.getInstance().showDialogIfHidden();
            }
        });
        // Only the public_profile permission is requested. The result arrives through the callback
        // registered above.
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void facebookLogout() {
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    public void activityBeforeLoginUILog(Context context) {
        EventTracker.track(context, "login_ui", "before login ui", "");
    }

    /** The assistant page opens for the player who is logged in now. */
    public void updateUserInfoToAssistant() {
        LoginInfo user = LoginManager.getInstance().getCurrentUser();
        // A current user must exist here, because its suid and accessToken are read directly.
        Plugin.getInstance().updateUserInfo(user.suid, user.accessToken);
    }

    /** Posts the stored online-time entries ("level_seconds" joined by "*") and clears them once sent. */
    public void sendUserOnlineLog(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("ssjj_info", Context.MODE_PRIVATE);
        // The entries are "level_seconds" items joined by "*", such as "3_120*4_60". An empty
        // string means there is nothing to send.
        final String onlineData = prefs.getString("onlineData", "");
        if (onlineData.length() == 0) {
            return;
        }
        RequestParams params = new RequestParams();
        DeviceInfo.getInstance(context).fillBodyParams(params);
        params.addBodyParameter("online_data", onlineData);
        new HttpUtils().send(HttpMethod.POST, ServerConfig.baseUrl + "log/online_time", params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    if (new JSONObject(responseInfo.result).optInt("code", -1) == 0
                            && onlineData.equals(prefs.getString("onlineData", ""))) {
                        prefs.edit().putString("onlineData", "").apply();
                    }
                } catch (Exception e) {
                    // An unreadable reply leaves the entries stored, so they are retried on the
                    // next call.
                    SdkLog.log("online", "bad reply: " + e.getMessage());
                }
            }

            public void onFailure(HttpException error, String msg) {
                // A failed request also keeps the entries for the next call.
                SdkLog.log("online", "send failed: " + msg);
            }
        });
    }
}
