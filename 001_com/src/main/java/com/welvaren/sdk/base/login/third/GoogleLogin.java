/*
 * Signs a user in with Google by one of two routes and hands the resulting ID token to
 * LoginManager.loginWithGoogle. init, signIn and signOut each ask isPlayServicesAvailable which
 * route to take. With Play services they use a GoogleApiClient; without them, an AppAuth
 * authorization-code flow against Google's OAuth endpoints. signIn only launches an activity for
 * result, so the host activity must forward its onActivityResult calls here, where the request
 * code selects the route's handler. All state lives in static fields that init fills, so init must
 * run before signIn, and both must take the same route.
 */
package com.welvaren.sdk.base.login.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;

public class GoogleLogin {
    /**
     * Set only on the Play services route in init, and read by signIn and signOut on that same
     * route.
     */
    private static GoogleApiClient apiClient;
    /**
     * Holds Google's authorization and token endpoints for the AppAuth route; it is set only when
     * init takes that route.
     */
    private static AuthorizationServiceConfiguration serviceConfig;
    /**
     * Package-visible AppAuth state, deserialized in init from an empty JSON object, then updated
     * with the authorization response and later the token response; while it is null,
     * handleAuthResponse ignores results.
     */
    static AuthState authState;

    /**
     * Any Throwable is caught and passed to Ut.base_exception, so callers never see a failure; the
     * fields for the chosen route then stay as they were.
     */
    public static void init(final Context context) {
        try {
            if(isPlayServicesAvailable(context)){
                //支持Google Play服务：使用GoogleSignIn登录
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestIdToken(Ut.getMetaDataString(context, "com.welvaren.google.oauthclientid"))
                        .build();
                // The ID token request uses the client ID from manifest meta-data key
                // com.welvaren.google.oauthclientid, while the AppAuth route in signIn reads the
                // key com.welvaren.google.android.oauthclientid.
                apiClient = new GoogleApiClient.Builder(context)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
                // connect() returns at once and connects in the background; getSignInIntent in
                // signIn later uses this client.
                apiClient.connect();
            }else{
                //不支持Google Play服务：使用AppAuth登录
                authState = AuthState.jsonDeserialize("{}");
                // Only the two endpoints are fixed here; the client ID, redirect URI and scopes
                // are added per request in signIn.
                serviceConfig = new AuthorizationServiceConfiguration(Uri.parse("https://accounts.google.com/o/oauth2/v2/auth"), Uri.parse("https://www.googleapis.com/oauth2/v4/token"));
            }

        } catch (Throwable e) {
            Ut.base_exception("GoogleLogin", e);
        }

    }

    /**
     * Nothing is returned: the outcome arrives later through onActivityResult, with request code
     * 43999 on the Play route or 43998 on the AppAuth route. Exceptions are only logged.
     */
    public static void signIn(Activity activity) {
        try {
            if(isPlayServicesAvailable(activity)){
                //支持Google Play服务：使用GoogleSignIn登录
                Log.i("sdk log", "start google singin");
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
                activity.startActivityForResult(signInIntent, 43999);
            }else{
                //不支持Google Play服务：使用AppAuth登录
                if (TextUtils.isEmpty(Ut.getMetaDataString(activity, "com.welvaren.google.android.oauthclientid"))) {
                    // With no client ID in the meta-data, only a log line is written and no screen
                    // opens.
                    Ut.base_i("google android clienid is empty");
                } else {
                    // Asks for an authorization code ("code"), which handleAuthResponse later
                    // exchanges for tokens; the redirect URI is the package name followed by
                    // ":/oauth2redirect", e.g. com.example.app:/oauth2redirect.
                    AuthorizationRequest.Builder authRequestBuilder = new AuthorizationRequest.Builder(serviceConfig, Ut.getMetaDataString(activity, "com.welvaren.google.android.oauthclientid"), "code", Uri.parse(activity
                            .getPackageName() + ":/oauth2redirect"));
                    // The openid scope makes the token response carry the ID token that
                    // handleAuthResponse forwards.
                    authRequestBuilder.setScopes("openid", "email", "profile");
                    AuthorizationRequest authRequest = authRequestBuilder.build();
                    AuthorizationService authService = new AuthorizationService(activity);
                    final Intent postAuthorizationIntent = authService.getAuthorizationRequestIntent(authRequest);
                    if(activity != null){
                        activity.startActivityForResult(postAuthorizationIntent, 43998);
                    }
                    authService.dispose();
                }
            }

        } catch (Exception e) {
            Log.i("sdk log", "google singin e:" + e.toString());
        }
    }

    /**
     * The two request codes are tested independently and any other code is ignored, so the host
     * can forward every result. Any exception on either route is logged and shown as the same
     * retry toast.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == 43999) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                Log.i("43_google", "google singin result:" + result.getStatus().getStatusCode());
                // A failed status and a success without an account both end in the retry toast;
                // only an account's ID token reaches loginWithGoogle, with an empty third
                // argument.
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    if (account != null) {
                        LoginManager.getInstance().loginWithGoogle(LoginManager.googleLoginCode, account.getIdToken(), "");
                    } else {
                        Ut.toastMsg(context, LocalizedStrings.get("登入失敗，請重新登入"));
                    }
                } else {
                    Ut.toastMsg(context, LocalizedStrings.get("登入失敗，請重新登入"));
                }
            }

            if (requestCode == 43998) {
                handleAuthResponse(data);
            }
        } catch (
                Exception e) {
            Log.i("sdk", "Google login e: " + e.getMessage());
            Ut.toastMsg(context, LocalizedStrings.get("登入失敗，請重新登入"));
        }
    }

    /**
     * Does nothing when authState is null or WelvarenSDK's context is null. In those cases no toast
     * is shown and no login happens.
     */
    private static void handleAuthResponse(final Intent intent) {
        if (authState != null) {
            final AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
            AuthorizationException error = AuthorizationException.fromIntent(intent);
            // The state records the response or the error before either is checked, so failed
            // attempts are recorded too.
            authState.update(response, error);

            if (error == null && response != null) {
                Ut.base_i("Handled Authorization Response");

                if (WelvarenSDK.getInstance().context != null) {
                    final AuthorizationService authorizationService = new AuthorizationService(WelvarenSDK.getInstance().context);
                    // The code-for-token exchange runs asynchronously; its result arrives in the
                    // callback below after handleAuthResponse has returned.
                    authorizationService.performTokenRequest(
                            response.createTokenExchangeRequest(),
                            new AuthorizationService.TokenResponseCallback() {
                                @Override
                                public void onTokenRequestCompleted(
                                        @Nullable TokenResponse tokenResponse,
                                        @Nullable AuthorizationException exception) {
                                    // The per-exchange service is disposed first, on every
                                    // outcome.
                                    authorizationService.dispose();
                                    if (exception != null) {
                                        // Failures here use the key 登录失败，请重新登录, not the 登入失敗，請重新登入
                                        // key used in onActivityResult.
                                        Toast.makeText(
                                                WelvarenSDK.getInstance().context,
                                                LocalizedStrings.get("登录失败，请重新登录"),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        if (tokenResponse != null) {
                                            Ut.base_i("Token Response received");
                                            authState.update(tokenResponse, exception);
                                            // Ends at the same LoginManager call as the Play
                                            // route, passing the ID token taken from the token
                                            // response.
                                            LoginManager.getInstance().loginWithGoogle(LoginManager.googleLoginCode, tokenResponse.idToken, "");
                                        } else {
                                            Toast.makeText(
                                                    WelvarenSDK.getInstance().context,
                                                    LocalizedStrings.get("登录失败，请重新登录"),
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Only the Play route is signed out; on the AppAuth route authState is left unchanged.
     * Throwables are printed and swallowed.
     */
    public static void signOut(Context context) {
        try {
            if(isPlayServicesAvailable(context)){
                Auth.GoogleSignInApi.signOut(apiClient);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 检测是否支持google play service
     *
     * @param context 为null时视为支持
     * @return 是否支持
     */
    private static boolean isPlayServicesAvailable(Context context) {
        if(context != null){
            // Only ConnectionResult.SUCCESS counts; any other code, such as one asking for a Play
            // services update, sends the caller to the AppAuth route.
            int queryResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (queryResult == ConnectionResult.SUCCESS) {
                Ut.base_i("gms support");
                return true;
            } else {
                Ut.base_i("gms no support");
                return false;
            }
        }else{
            //context为null时
            return true;
        }
    }

}
