// Stand-in for the Facebook SDK (com.facebook.login): Facebook login. There is no Facebook app or service
// here: a login succeeds at once, inside logInWithReadPermissions (after the caller has registered its
// callback), with a new access token for this device's Facebook user (FacebookUsers): a fresh token string
// that names the user before its dot (the server stand-in reads the user from it, where the real server asks
// Facebook), the app's Facebook application id (the manifest meta-data com.facebook.sdk.ApplicationId of
// the activity's app, else ""), the user's id and the requested permissions. The token becomes
// the current one (AccessToken.getCurrentAccessToken()) and the registered callback hears onSuccess.
// logOut() clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookUsers;

import java.security.SecureRandom;
import java.util.Collection;

public class LoginManager {
    static final String APPLICATION_ID_META_DATA = "com.facebook.sdk.ApplicationId";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = FacebookUsers.deviceUserId();
        AccessToken token = new AccessToken(userId + "." + randomToken(), applicationId(activity), userId, permissions);
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static String applicationId(Activity activity) {
        if (activity == null) {
            return "";
        }
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get(APPLICATION_ID_META_DATA);
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Letters and digits, like an opaque OAuth token. */
    private static String randomToken() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
