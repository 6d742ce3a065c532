/*
 * Runs the Facebook "like and share" prompt: it picks share and like details, decides whether a
 * new share is due, shows the dialog and reports share times. The details come from objects in
 * SsjjHaiWaiParams or, failing that, from static fields on the SDK config class read by
 * reflection. showShareAndLikeDialog first asks the server when this role last shared and falls
 * back to a locally stored time when that fails; either way isNewDay decides whether the dialog
 * offers sharing. All state is static and shared: the current activity, role and server ids,
 * dialog, callback and an in-flight flag. The role and server ids must be set before the request,
 * key and upload helpers use them.
 */
package com.welvaren.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.CallbackManager;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.ConfigFields;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.social.FBLikeDoc;
import com.welvaren.sdk.base.ui.FBShareDialog;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.sdk.base.util.SpStore;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class FBShareAndLike {
    private static final String TAG = "43_FB_SHARE";
    //SP中存储分享时间的文件
    private static final String RECORD_TIME_SP_FILE = "time_record";
    //保存分享成功时间的SP节点
    private static final String SHARE_TIME_SP_NODE = "suc_share_time";
    //分享的信息
    private static final String FB_SHARE_INFO = "fb_share";
    //分享对象实体
    private static FBShareDoc mShareInfo = null;

    //Like说明的信息
    private static final String FB_LIKE_INFO = "fb_like";
    //Like信息实体
    private static FBLikeDoc mLikeInfo = null;

    /**
     * The single prompt dialog; showShareAndLikeDialog does nothing while it is showing, and
     * dismissAndRelease sets it back to null so the next prompt can open.
     */
    private static FBShareDialog mDialog = null;

    //正在请求后台时间
    static boolean mIsDoingGetShareTimeServer = false;

    //角色id
    private static String mRoleId = null;
    //服务器id
    private static String mServerId = null;
    //回调
    static FBShareCallback mCallback = null;
    //当前activity
    static Activity mActivity = null;

    //分隔符，用于本地存取时以此进行分隔FacebookPageId和FacebookAppLink
    static final String SPLIT_SIGN = "@@";
    //CustomInfo对象下facebookShareImageUrl的属性字段
    private static final String FN_FILED_SHARE_IMAGE_URL = "facebookShareImageUrl";
    //CustomInfo对象下facebookShareLink的属性字段
    private static final String FN_FILED_SHARE_LIKE = "facebookShareLink";
    //CustomInfo对象下facebookLikeLink的属性字段
    private static final String FN_FILED_LIKE_LINK = "facebookLikeLink";
    //CustomInfo对象下facebookPageId的属性字段
    private static final String FN_FILED_PAGE_ID = "facebookPageId";
    //客户端ID
    private static final String FB_APP_ID = "";


    /**
     * 初始化操作，从SsjjHaiWaiParam中获取分享和赞信息
     */
    public static void init(Context context, SsjjHaiWaiParams param) {
        // The cast throws ClassCastException when the context is not an Activity, and initFnInfo
        // is then never reached.
        mActivity = (Activity) context;
        initFnInfo(context, param);
    }

    /**
     * 初始化分享和Facebook点赞的信息
     * 如果SsjjHaiWaiParam中传递了该信息则使用传递的对象信息，否则从SDK的Config对象中获取
     */
    private static void initFnInfo(Context context, SsjjHaiWaiParams param) {
        //获取动态key中保存的对象,如果是FBShareDoc，则直接使用该对象
        Object shareObj = param.getObj(FB_SHARE_INFO);
        // A non-null object of the wrong type falls through to the config-class lookup, just like
        // a missing one.
        if (shareObj instanceof FBShareDoc) {
            mShareInfo = (FBShareDoc) shareObj;
        } else {
            // Any reflection failure is swallowed, so mShareInfo keeps its earlier value, which is
            // null if it was never set.
            try {
                String shareLink = (String) Ut.getStaticField(ConfigFields.getConfigClass(),
                        FN_FILED_SHARE_LIKE, "");
                String shareImage = (String) Ut.getStaticField(ConfigFields.getConfigClass(),
                        FN_FILED_SHARE_IMAGE_URL, "");
                mShareInfo = new FBShareDoc();
                mShareInfo.link = shareLink;
                mShareInfo.imageUrl = shareImage;
            } catch (Exception e) {
            }
        }
        //获取Like实体
        Object likeObj = param.getObj(FB_LIKE_INFO);
        if (likeObj instanceof FBLikeDoc) {
            mLikeInfo = (FBLikeDoc) likeObj;
        } else {
            // The config fields here hold key names, not values; the page id and link are then
            // read from SpStore under those keys.
            try {
                String likePageIdName = (String) Ut.getStaticField(ConfigFields.getConfigClass(),
                        FN_FILED_PAGE_ID, "");
                String likeLinkName = (String) Ut.getStaticField(ConfigFields.getConfigClass(),
                        FN_FILED_LIKE_LINK, "");
                // SPLIT_SIGN is passed as the third argument of both SpStore reads.
                String likeId = SpStore.getString(context, likePageIdName, SPLIT_SIGN);
                String likeLink = SpStore.getString(context, likeLinkName, SPLIT_SIGN);
                // If anything above throws, mLikeInfo stays as it was, and showLikePage then does
                // nothing while it is null.
                mLikeInfo = new FBLikeDoc(likeId, likeLink);
            } catch (Exception e) {
            }

        }
    }


    /**
     * 显示点赞&分享提示窗口
     *
     * @param activity           当前activity实例,必填
     * @param shareInfo          分享实体,必填
     * @param callbackManager    facebook的回调管理器，必填
     * @param likePageId         FB点赞ID，必填
     * @param likePageLink       FB点赞链接,必填
     * @param roleId             当前登陆的角色id,必填
     * @param serverId           当前登陆的服务器id,必填
     * @param shareSucMsgCalback 分享成功回调
     */
    public static void showShareAndLikeDialog(Activity activity, FBShareDoc shareInfo,
                                              CallbackManager callbackManager, String likePageId, String likePageLink, String roleId, String serverId, FBShareCallback shareSucMsgCalback) {
        mActivity = activity;
        if (mDialog != null && mDialog.isShowing()) {
            // Nothing is stored or requested while a prompt is visible, so the earlier role and
            // server ids stay in force.
            Ut.base_i(TAG, "分享窗口正在显示...");
            return;
        }
        // These must be stored before getShareTimeServer, because it and getSpKey read the static
        // fields rather than the arguments.
        mRoleId = roleId;
        mServerId = serverId;
        //没有正在进行的后台请求时才去获取后台分享时间
        if (!mIsDoingGetShareTimeServer) {
            getShareTimeServer(new RequestCallBack() {
                @Override
                public void onSuccess(ResponseInfo response) {
                    //如果成功获取到后台的时间戳，则根据后台时间进行判断，否则使用本地时间
                    if (response != null) {
                        Ut.base_i(TAG, "获取后台数据成功:"+(String)response.result);
                        // A null entry means the response could not be parsed, and that case falls
                        // back to the local time below.
                        ResTimeEntry timeEntry = new ResTimeEntry().parse((String) response.result);
                        if (timeEntry != null) {
                            // serverCurrentTime and shareTime are compared in seconds, the same
                            // unit isNewDay expects from the local path.
                            boolean showShare = isNewDay(timeEntry.serverCurrentTime, Long.valueOf(timeEntry.shareTime));
                            showFbDialog(activity, shareInfo, callbackManager, likePageId, likePageLink, shareSucMsgCalback, showShare);
                        } else {
                            Ut.base_e(TAG, "服务器下发信息解析错误...");
                            doFbShareAndLikeByLocalTime(activity, shareInfo, callbackManager, likePageId, likePageLink, shareSucMsgCalback);
                        }
                    } else {
                        Ut.base_e(TAG, "服务器下发内容为空...");
                        doFbShareAndLikeByLocalTime(activity, shareInfo, callbackManager, likePageId, likePageLink, shareSucMsgCalback);
                    }
                    // The flag is cleared only after the dialog path has run, in both branches.
                    mIsDoingGetShareTimeServer = false;
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Ut.base_i(TAG, "获取后台分享时间失败，使用本地时间,msg:" + s + ",error:" + e.getErrorCode());
                    doFbShareAndLikeByLocalTime(activity, shareInfo, callbackManager, likePageId, likePageLink, shareSucMsgCalback);
                    // Clearing the flag on failure too lets a later call try the server again.
                    mIsDoingGetShareTimeServer = false;
                }
            });
        }

    }

    /**
     * 从服务器获取信息
     *
     * @param requestCallback 回调
     */
    private static void getShareTimeServer(RequestCallBack requestCallback) {
        // Same base URL and parameter set as sendShareTimeToServer, which posts to the update
        // endpoint instead.
        String url = ServerConfig.baseUrl + "fb/util/fb_social_status";
        HttpUtils httpClient = new HttpUtils();
        RequestParams params = new RequestParams();
        //添加游戏基本参数
        LoginManager.gameConfig.fillBodyParams(params);
        params.addBodyParameter("server_id", mServerId);
        params.addBodyParameter("role_id", mRoleId);
        //添加登陆的用户token
        params.addEncodedParam("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        // Set before sending so a second showShareAndLikeDialog cannot start a parallel request;
        // only the callbacks clear it.
        mIsDoingGetShareTimeServer = true;
        httpClient.send(mActivity, HttpMethod.POST, url, params, requestCallback);
    }

    /**
     * 根据本地记录的时间戳来判断何时弹出分享窗口进行分享，点赞
     *
     * @param activity           当前activity实例
     * @param shareInfo          分享实体
     * @param callbackManager    facebook的回调管理器
     * @param likePageId         FB点赞ID
     * @param likePageLink       FB点赞链接
     * @param shareSucMsgCalback 分享成功的回调
     */
    static void doFbShareAndLikeByLocalTime(Activity activity, FBShareDoc shareInfo, CallbackManager callbackManager, String likePageId,
                                            String likePageLink, final FBShareCallback shareSucMsgCalback) {
        Ut.base_i(TAG, "根据本地时间判断是否启用FB分享...");
        String lastShareTime = getShareTimeLocal(activity);
        // With no stored time the last share counts as 0, so the first prompt for a role always
        // offers sharing.
        long lastShareTimeLong = lastShareTime == null ? 0 : Long.valueOf(lastShareTime);
        // Local time is turned into seconds to match the unit of the stored share time and of the
        // server fields.
        boolean isNewDay = isNewDay(System.currentTimeMillis() / 1000, lastShareTimeLong);
        showFbDialog(activity, shareInfo, callbackManager, likePageId, likePageLink, shareSucMsgCalback, isNewDay);
    }

    /**
     * 显示分享窗口
     *
     * @param activity           当前activity
     * @param shareInfo          分享实体
     * @param callbackManager    facebook的回调管理器
     * @param likePageId         FB点赞ID
     * @param likePageLink       FB点赞链接
     * @param callback           分享成功回调
     * @param isShowSharePage    是否到了新的分享日
     */
    static void showFbDialog(final Activity activity, FBShareDoc shareInfo, CallbackManager callbackManager, final String likePageId,
                             final String likePageLink, FBShareCallback callback, boolean isShowSharePage) {

        mCallback = callback;
        mActivity = activity;
        // A new dialog is built on every call; the previous reference is replaced, not reused.
        mDialog = new FBShareDialog(activity, shareInfo, callbackManager, isShowSharePage);
        //点赞监听
        mDialog.setOnLikeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null button text makes showFbLikeView use the localized default label for the
                // web fallback.
                showFbLikeView(activity, likePageId, likePageLink, null);
                // The prompt is dismissed and released as soon as the like page is opened.
                FBShareAndLike.dismissAndRelease();
            }
        });
        //分享监听
        mDialog.setShareCallback(new FbShareCallback());
        //显示分享提示窗口
        if (!mDialog.isShowing()) {
            mDialog.show();
        } else {
            Ut.base_i("mDialog正在显示");
        }
    }

    /**
     * 显示FB点赞界面
     * @param activity 当前activity
     * @param btnText 点赞按钮名称
     */
    public static void showLikePage(Activity activity,String btnText){
        // Uses the like details gathered by init, so it does nothing until init has set mLikeInfo.
        if(mLikeInfo!=null){
            showFbLikeView(activity,mLikeInfo.getFacebookPageId(),mLikeInfo.getFacebookAppLink(),btnText);
        }
    }

    /**
     * 显示Facebook点赞界面
     *
     * @param activity     当前activity
     * @param likePageId   FB点赞ID
     * @param likePageLink FB点赞链接
     * @param btnText      FB点赞按钮文本
     */
    static void showFbLikeView(Activity activity, String likePageId, String likePageLink, String btnText) {
        // Without an activity there is nothing to start an intent or web view from, so the call is
        // a no-op.
        if (activity == null) {
            return;
        }
        try {
            //优先使用客户端进行点赞
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/" + likePageId)));
            Ut.base_i(TAG, "有FB客户端，使用客户端点赞...");

        } catch (Exception e) {
            Ut.base_i(TAG, "没有安装FB客户端，使用webview打开...");
            // The web fallback opens the plain page link, with the given button text or, when that
            // is empty, a localized default.
            WebViewLauncher.open(activity, likePageLink, Ut.isStringEmpty(btnText) ? LocalizedStrings.get("FB点赞") : btnText, null);
        }

    }

    /**
     * 发送分享成功的时间到服务器
     */
    static void sendShareTimeToServer() {
        // The server id, role id and activity are taken from the static fields, so they belong to
        // the last showShareAndLikeDialog call.
        String url = ServerConfig.baseUrl + "fb/util/update_fb_social_status";
        HttpUtils httpClient = new HttpUtils();
        RequestParams params = new RequestParams();
        //添加游戏基本参数
        LoginManager.gameConfig.fillBodyParams(params);
        params.addBodyParameter("server_id", mServerId);
        params.addBodyParameter("role_id", mRoleId);
        //添加登陆的用户token
        params.addEncodedParam("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        httpClient.send(mActivity, HttpMethod.POST, url, params, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                if (responseInfo != null) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) responseInfo.result);
                        int code = jsonObject.optInt("code");
                        // Only a code of 0 counts as success; a missing "code" also reads as 0
                        // through optInt, and either way the result is only logged.
                        if (code == 0) {
                            Ut.base_i(TAG, "发送FB分享时间成功...");
                        } else {
                            Ut.base_i(TAG, "发送FB分享时间失败...,cdoe:" + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Ut.base_i(TAG, "发送FB分享时间失败..." + e.getMessage().toString());
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures are only logged; nothing retries and no local state changes.
                Ut.base_e(TAG, "发送FB分享时间失败...,msg:" + s);
            }
        });
    }


    /**
     * Dismiss分享&点赞弹窗，并释放资源
     */
    static void dismissAndRelease() {
        Ut.base_i(TAG, "释放FB点赞分享弹窗...");
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the showing check in
        // showShareAndLikeDialog always passes afterwards.
        mDialog = null;

    }


    /**
     * 根据客户端ID，服务器ID，角色ID形成唯一的存储键
     */
    private static String getSpKey(String key) {
        // The result is the key, then client id, server id and role id with no separator after the
        // key; for example "suc_share_time", client "abc", server "12", role "34" give
        // "suc_share_timeabc_12_34". Null ids become the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append(WelvarenSDK.mClientId)
                .append("_")
                .append(mServerId)
                .append("_")
                .append(mRoleId);
        return sb.toString();
    }

    /**
     * 从SP中获取本地保存的分享时间
     */
    private static String getShareTimeLocal(Context context) {
        // Returns null when nothing has been stored for this client, server and role, and the
        // caller reads that as time 0.
        return Ut.getStringParam(context, RECORD_TIME_SP_FILE, getSpKey(SHARE_TIME_SP_NODE), null);
    }

    /**
     * 保存分享成功时间到SP
     */
    static void setLocalShareSucTime(Context context, String shareTime) {
        // A null time is ignored, so an earlier stored value is never erased.
        if (shareTime != null) {
            Ut.setStringParam(context, RECORD_TIME_SP_FILE, getSpKey(SHARE_TIME_SP_NODE), shareTime);
        }
    }

    /**
     * 判断是否到了新的分享日
     *
     * @param currentTime  当前时间戳
     * @param lastShareTime 最后分享时间
     */
    static boolean isNewDay(long currentTime, long lastShareTime) {
        // Both arguments are seconds; the gap is turned into hours, and only more than 24 hours
        // counts as a new day. For example, 1000000 and 913600 differ by exactly 86400 seconds,
        // which is 24.0 hours, so the result is false; one more second gives true.
        if ((currentTime * 1000 - lastShareTime * 1000)
                * 1.0 / 60 / 60 / 1000 > 24) {
            return true;
        } else {
            return false;
        }
    }
}
