/*
 * Process-wide facade through which the game side reaches the platform: each method hands its
 * arguments to one platform singleton or static helper, such as LoginManager for accounts,
 * GooglePayManager, ThirdPayManager or RechargeLauncher for payments, WelvarenMedia for event logs
 * and lifecycle, ImagePicker for images, and the Facebook SDK for social calls. The static init is
 * the setup step: it stores clientId and clientKey, records the activity on the singleton and
 * starts the SDK, channels, Google pay, media logging, local data and praise state. Other calls
 * read that shared state: roleLevelLog uses clientId, and doOnActivityResult passes the stored
 * activity to GoogleLogin. Results come back through SsjjHaiWaiListener with code 0 for success
 * and 1 for failure, or through callbacks of each feature's own type.
 */
package com.welvaren.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.rewardedvideo.RewardedVideoAd;

import com.welvaren.datalog.WelvarenDataLog;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.facebook.FBInviteFriendsCallback;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.FBShareAndLike;
import com.welvaren.sdk.base.hf.HfGameCenter;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.third.GoogleLogin;
import com.welvaren.sdk.base.priase.PraiseManager;
import com.welvaren.sdk.base.social.FBLeaderBoardsFriends;
import com.welvaren.sdk.base.social.image.ImagePicker;
import com.welvaren.sdk.base.third.GoogleCurrency;
import com.welvaren.sdk.base.third.ThirdSdkManager;
import com.welvaren.sdk.base.translate.Translator;
import com.welvaren.sdk.base.ui.FBShareDialog;
import com.welvaren.sdk.base.util.permission.PermissionHelper;
import com.welvaren.sdk.data.SdkDataManager;
import com.welvaren.sdk.event.WelvarenMedia;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.channel3.PayConfig;
import com.welvaren.sdk.pay.channel4.PaySelectDialog;
import com.welvaren.sdk.pay.channel4.PaySelectListener;
import com.welvaren.sdk.pay.common.google.GooglePayManager;
import com.welvaren.sdk.pay.third.ThirdPayManager;
import com.welvaren.sdk.recharge.RechargeLauncher;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The platform's facade: the game side (FNAdapterHW, FNSpecialAdapterHW) calls only this class,
 * and each call is handed on to the platform class that does the work.
 */
public class Welvaren {
    /**
     * Client id stored by init; roleLevelLog passes it to WelvarenDataLog.getInstance, so it is
     * still null there if init has not run.
     */
    public static String clientId;
    /**
     * Client key stored by init beside clientId.
     */
    public static String clientKey;
    /**
     * Debug flag last written by setSdkServer.
     */
    public static boolean isDebug;

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static Welvaren instance;

    /**
     * Activity stored by init and replaced on each authorize; doOnActivityResult hands it to
     * GoogleLogin.
     */
    private Activity activity;
    /**
     * Server id last passed to setServerId.
     */
    private String serverId;

    /**
     * Synchronized so that two threads making the first call at once cannot both see null and
     * create two instances.
     */
    public static synchronized Welvaren getInstance() {
        if (instance == null) {
            instance = new Welvaren();
        }
        return instance;
    }

    /**
     * Sets the shared state that later calls read, then starts each platform part. The region
     * string goes only to WelvarenSDK.init, while pay later routes on WelvarenSDK.mRegion;
     * googlePublicKey goes only to GooglePayManager.init.
     */
    public static void init(Activity activity, String clientId, String clientKey, String googlePublicKey, String region) {
        Welvaren.clientId = clientId;
        Welvaren.clientKey = clientKey;
        // Written through getInstance because activity is an instance field; this also creates the
        // singleton if nothing has yet.
        getInstance().activity = activity;
        WelvarenSDK.getInstance().init(activity, clientId, clientKey, region);
        ThirdSdkManager.getInstance().initChannels(activity);
        GooglePayManager.getInstance().init(activity, googlePublicKey);
        WelvarenMedia.getInstance().initMdeia(activity);
        SdkDataManager.getInstance().loadLocalData(activity);
        PraiseManager.refresh(activity);
    }

    /** The region id of the SDK's current language. */
    public static String getSdkCurLanguage(Activity activity) {
        return WelvarenSDK.getInstance().getSdkCurLanguage(activity);
    }

    /**
     * The raw HashMap goes unchanged to ServerConfig.init.
     */
    public void initCustomConfig(HashMap config) {
        ServerConfig.init(config);
    }

    public String getSdkVersion() {
        return WelvarenSDK.SDK_VERSION;
    }

    /**
     * Only sets the static isDebug, which every later reader of Welvaren.isDebug then sees.
     */
    public void setSdkServer(Activity activity, boolean debug) {
        isDebug = debug;
    }

    /**
     * Written into WelvarenSDK's public callbackManager field, replacing any earlier one.
     */
    public void setFBCallbackManager(CallbackManager callbackManager) {
        WelvarenSDK.getInstance().callbackManager = callbackManager;
    }

    /**
     * The device ids reach the game only through listener.
     */
    public void getWelvarenData(Activity activity, SsjjHaiWaiListener listener) {
        SdkDataManager.getInstance().fetchDeviceIds(activity, listener);
    }

    public void getSdkData(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        SdkDataManager.getInstance().loadSdkData(activity, params, listener);
    }

    // ---- account ----

    public void authorize(Activity activity, WelvarenDialogListener listener) {
        // Stored before login so that doOnActivityResult later passes this same activity to
        // GoogleLogin.
        this.activity = activity;
        LoginManager.getInstance().login(activity, listener);
    }

    public void switchUser(Activity activity, WelvarenDialogListener listener) {
        LoginManager.getInstance().switchAccount(activity, listener);
    }

    public boolean isLogin() {
        return LoginManager.getInstance().isLoggedIn();
    }

    /**
     * Only clears the locally held login state and reports nothing; authLogout instead goes
     * through LoginManager.logout and tells a listener.
     */
    public void logout(Activity activity) {
        LoginManager.getInstance().clearLoginState();
    }

    public void authLogout(Activity activity, WelvarenLogoutListener listener) {
        LoginManager.getInstance().logout(activity, listener);
    }

    /**
     * Adapts the four dialog outcomes to the game's code-based listener: success gives code 0 with
     * the bound account's username, timestamp, suid and suidSignStr copied from the bundle, while
     * error, cancel and exception all give code 1 with an empty params map.
     */
    public void bindTmpAccount(Activity activity, final SsjjHaiWaiListener listener) {
        LoginManager.getInstance().bindAccount(activity, new WelvarenDialogListener() {
            public void onComplete(Bundle values) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                // Bundle.getString yields null for a key the bundle lacks, so a missing field is
                // passed to add as null.
                params.add("username", values.getString("username"));
                params.add("timestamp", values.getString("timestamp"));
                params.add("suid", values.getString("suid"));
                params.add("suidSignStr", values.getString("suidSignStr"));
                listener.onCallback(0, "bind succeeded", params);
            }

            public void onError(DialogError error) {
                listener.onCallback(1, error.getMessage(), new SsjjHaiWaiParams());
            }

            public void onCancel() {
                listener.onCallback(1, "bind cancelled", new SsjjHaiWaiParams());
            }

            public void onWelvarenException(WelvarenException e) {
                listener.onCallback(1, e.getMessage(), new SsjjHaiWaiParams());
            }
        });
    }

    // ---- pay ----

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Branches are tried in order and the first match wins, so storeType "google_play" goes to
     * Google pay whatever the region; for example region "8" with that store type never reaches
     * ThirdPayManager. Only the ThirdPayManager paths get listener and onDismiss; the Google and
     * recharge paths report no result through them.
     */
    public void pay(final Activity activity, final WelvarenTradeInfo tradeInfo,
                    final SsjjPurchaseCallBackListener listener, final DialogInterface.OnDismissListener onDismiss) {
        String region = WelvarenSDK.mRegion;
        if ("google_play".equals(tradeInfo.storeType)) {
            GooglePayManager.getInstance().pay(activity, tradeInfo);
        } else if ("6".equals(region) && PayDataManager.getInstance().isEnabled()) {
            RechargeLauncher.launch(activity, tradeInfo);
        } else if ("5".equals(region) && PayConfig.show3rdPartyPay) {
            // Region "5" with show3rdPartyPay set lets the player choose; with the flag off the
            // call ends in the final Google branch. The dialog text comes from
            // PayConfig.thirdPartyPayGuide.
            PaySelectDialog.getInstance().show(activity, PayConfig.thirdPartyPayGuide, new PaySelectListener() {
                public void onSetlectGoogle() {
                    GooglePayManager.getInstance().pay(activity, tradeInfo);
                }

                // Only this choice passes listener and onDismiss on.
                public void onSelectOther() {
                    ThirdPayManager.getInstance().pay(activity, tradeInfo, listener, onDismiss);
                }
            });
        } else if ("8".equals(region)) {
            // Region "8" goes straight to ThirdPayManager with no choice dialog.
            ThirdPayManager.getInstance().pay(activity, tradeInfo, listener, onDismiss);
        } else {
            // Every other case ends here, including a null region, since the equals calls on the
            // literals return false for null.
            GooglePayManager.getInstance().pay(activity, tradeInfo);
        }
    }

    /**
     * The currency code for productId comes back from GoogleCurrency through listener.
     */
    public void getPurchaseProductCurrencyCode(Activity activity, String productId, SsjjHaiWaiListener listener) {
        GoogleCurrency.getInstance().queryCurrency(activity, productId, listener);
    }

    // ---- logs ----

    public void activityOpenLog(Activity activity) {
        // Two events in this order: game open, then install.
        WelvarenMedia.getInstance().openGameEvent(activity);
        WelvarenMedia.getInstance().installEvent(activity);
    }

    public void activityBeforeLoginLog(Activity activity) {
        WelvarenMedia.getInstance().logUserPlayTime(activity);
    }

    public void createRoleLog(Context context, String roleId, String roleName) {
        WelvarenMedia.getInstance().createRoleEvent(context, roleName);
    }

    /**
     * The level is written as a string under "roleLevel" in the private "ssjj_info" preferences
     * before the log calls; apply updates the in-memory preferences at once and writes to disk in
     * the background, so a later read of that file in the process sees the new level.
     */
    public void roleLevelLog(Context context, int level) {
        context.getSharedPreferences("ssjj_info", Context.MODE_PRIVATE).edit().putString("roleLevel", String.valueOf(level)).apply();
        WelvarenMedia.getInstance().roleLevelLog(context, String.valueOf(level));
        // the role is in game: its online time is logged by role level from now on
        WelvarenDataLog.getInstance(context, clientId).userOnlineLog(context, "", "", "", "");
    }

    /** FNAdapterHW.logEnterGame (found by reflection): the role entering the game logs as a role login. */
    public void logEnterGame(Context context, String level, String roleName, String roleId) {
        // Same call as roleLoginLog; roleId goes first and roleName second, the reverse of this
        // method's parameter order.
        WelvarenMedia.getInstance().roleLoginLog(context, roleId, roleName);
    }

    public void roleLoginLog(Context context, String roleId, String roleName) {
        WelvarenMedia.getInstance().roleLoginLog(context, roleId, roleName);
    }

    public void loginServerLog(Context context, String serverId) {
        WelvarenMedia.getInstance().selectServer(context, serverId);
    }

    public void finishGuideEvent(Context context, String tutorialName) {
        WelvarenMedia.getInstance().finishGuideEvent(context, tutorialName);
    }

    /**
     * money and orderId are passed on as strings, unparsed.
     */
    public void purchaseEvent(Context context, String money, String orderId) {
        WelvarenMedia.getInstance().purchaseEvent(context, money, orderId);
    }

    public void eventLog(Context context, String event) {
        WelvarenMedia.getInstance().eventLog(context, event);
    }

    public void eventAFLog(Context context, String event) {
        WelvarenMedia.getInstance().eventAFLog(context, event);
    }

    public void eventFbLog(Context context, String event) {
        WelvarenMedia.getInstance().eventFbLog(context, event);
    }

    /** Sends the stored online-time entries and clears them once the server has them. */
    public void sendUserOnlineLog(Context context) {
        WelvarenSDK.getInstance().sendUserOnlineLog(context);
    }

    // ---- platform functions ----

    public void translateContent(String source, String target, String content, SsjjHaiWaiListener listener) {
        // Uses the context held by WelvarenSDK rather than an activity argument.
        Translator.getInstance().translateTo(WelvarenSDK.getInstance().context, source, target, content, listener);
    }

    public void pickImageFromLocal(Activity activity, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickImageFromLocal(activity, listener);
    }

    public void pickImageFromCamera(Activity activity, String outputPath, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickImageFromCamera(activity, outputPath, null, listener);
    }

    public void pickImageFromCrop(Activity activity, String sourcePath, String outputPath, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().pickImageFromCrop(activity, sourcePath, outputPath, params, listener);
    }

    public void uploadImage(String imagePath, String type, SsjjHaiWaiParams customSize, boolean isCompress, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().uploadImage(imagePath, type, customSize, isCompress, listener);
    }

    public void getImage(Activity activity, String imageId, SsjjHaiWaiListener listener) {
        ImagePicker.getInstance().getImage(activity, imageId, listener);
    }

    public void getHFGameInfo(Activity activity, SsjjHaiWaiListener listener) {
        HfGameCenter.fetchGameConfig(activity, listener);
    }

    public void showHFGame(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        HfGameCenter.startGame(activity, params, listener);
    }

    public void storePraiseGuide(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        PraiseManager.showPraise(activity, params, listener);
    }

    public void facebookShareAndLike(Activity activity, FBShareDoc doc, CallbackManager callbackManager, String pageId,
                                     String likeLink, String roleId, String serverId, FBShareCallback callback) {
        FBShareAndLike.showShareAndLikeDialog(activity, doc, callbackManager, pageId, likeLink, roleId, serverId, callback);
    }

    /**
     * The activity, callback manager and callback are handed to the shared FBLeaderBoardsFriends
     * first, then the fetch starts on that same instance.
     */
    public void getFBfriendsListWithAppInstall(Activity activity, CallbackManager callbackManager, FBLeaderBoardsFriendsCallback callback) {
        FBLeaderBoardsFriends.getInstance().setActivity(activity, callbackManager, callback);
        FBLeaderBoardsFriends.getInstance().getFriendsList();
    }

    /**
     * Same fetch as getFBfriendsListWithAppInstall; the adapter passes each of the three outcomes
     * (success with the list, empty, error) to the game's FBGetFriendsListCallback unchanged.
     */
    public void getFBfriendsList(Activity activity, CallbackManager callbackManager, final FBGetFriendsListCallback callback) {
        getFBfriendsListWithAppInstall(activity, callbackManager, new FBLeaderBoardsFriendsCallback() {
            public void ongetListSuccess(ArrayList friendList) {
                callback.ongetListSuccess(friendList);
            }

            public void ongetListNull() {
                callback.ongetListNull();
            }

            public void ongetListError() {
                callback.ongetListError();
            }
        });
    }

    /**
     * Posts one app request to /me/apprequests with the current access token; recipients are
     * joined with commas, so ids ["12", "34"] give to="12,34". executeAsync returns at once and
     * the callback runs when the Graph reply arrives.
     */
    public void inviteFBfriends(Activity activity, ArrayList<String> idsToInvite, String inviteDoc,
                                CallbackManager callbackManager, final FBInviteFriendsCallback callback) {
        Bundle params = new Bundle();
        params.putString("to", TextUtils.join(",", idsToInvite));
        params.putString("message", inviteDoc);
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/apprequests", params, HttpMethod.POST, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                JSONObject json = response != null ? response.getJSONObject() : null;
                // Success needs a reply JSON whose "request" field is present and not null; a null
                // response, a reply without JSON or one without that field all give onFail.
                if (json != null && !json.isNull("request")) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        }).executeAsync();
    }

    public void shareToFB(Activity activity, FBShareDoc doc, CallbackManager callbackManager, FBShareCallback callback) {
        FBShareDialog dialog = new FBShareDialog(activity, doc, callbackManager, true);
        dialog.setShareCallback(callback);
        dialog.show();
    }

    public boolean isRewardedVideoAvailable() {
        return RewardedVideoAd.isAvailable();
    }

    /**
     * Maps the ad's callbacks onto the game listener: a reward gives code 0, an empty message and
     * the placement name and id, reward name and amount as strings, e.g. amount 5 becomes "5"; a
     * failed show gives code 1 with the reason.
     */
    public void showRewardedVideo(String placementName, final SsjjHaiWaiListener listener) {
        RewardedVideoAd.show(placementName, new RewardedVideoAd.Listener() {
            public void onRewarded(String name, String id, String rewardName, int rewardAmount) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.add("placementName", name);
                params.add("placementId", id);
                params.add("rewardName", rewardName);
                params.add("rewardAmount", String.valueOf(rewardAmount));
                listener.onCallback(0, "", params);
            }

            public void onShowFailed(String reason) {
                listener.onCallback(1, reason, new SsjjHaiWaiParams());
            }
        });
    }

    /** The assistant is ready as soon as it is asked for; FNAdapterHW then shows it. */
    public void setPluginListener(WelvarenPluginListener listener) {
        // Fires synchronously on the caller's thread, so the listener has run before this method
        // returns.
        listener.onSuccess();
    }

    // ---- lifecycle ----

    public void onStart() {
        // These lifecycle calls go only to WelvarenMedia.
        WelvarenMedia.getInstance().onStart();
    }

    public void onResume() {
        WelvarenMedia.getInstance().onResume();
    }

    public void onPause() {
        WelvarenMedia.getInstance().onPause();
    }

    public void onStop() {
        WelvarenMedia.getInstance().onStop();
    }

    public void onDestroy() {
        WelvarenMedia.getInstance().onDestroy();
    }

    /**
     * The same result goes to all three handlers in this order, whichever of them started the
     * activity; GoogleLogin also gets the activity stored by init or authorize, which is null if
     * neither ran.
     */
    public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        ImagePicker.getInstance().handleActivityResult(requestCode, resultCode, data);
        GooglePayManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        GoogleLogin.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to PermissionHelper.
        PermissionHelper.handleRequestResult(requestCode, permissions, grantResults);
    }
}
