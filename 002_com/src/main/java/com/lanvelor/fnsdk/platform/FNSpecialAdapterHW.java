/*
 * Exposes a set of overseas-only functions to the game through one string-named entry point. Each
 * call is forwarded to the Welvaren singleton or its Facebook helpers, and parameters and results
 * are translated between SsjjFNParams and SsjjHaiWaiParams. init must run first: it clears and
 * refills the static sApiList with JSON descriptors (category, API name, button label, whether an
 * input box is needed), and isSurportApi answers only from that list. invoke moves onto the UI
 * thread and picks a private handler by comparing funcName with fixed strings; the handler reads
 * hw_param_* keys, calls the service and reports through the SsjjFNListener. Facebook calls share
 * FNAdapterHW.mCallbackManager, and translation is gated by FNAdapterHW.isDoTranslate.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.facebook.FBInviteFriendsCallback;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hw-Only special interface
 */
public abstract class FNSpecialAdapterHW extends SsjjFNSpecialAdapter {

    //环境内根据此名称来获取函数
    public static ArrayList<JSONObject> sApiList = new ArrayList<>();

    /**
     * Linear scan of the static sApiList, comparing the requested name with the "apiName" string
     * of each descriptor; optString yields an empty string for a descriptor without that key, so
     * such entries never match a real name. Before init has filled the list, the loop runs zero
     * times and the answer is false. equals is called on apiName itself, so a null argument throws
     * NullPointerException rather than returning false. Because the list is static, every instance
     * answers from whatever the most recent init left there.
     */
    @Override
    public boolean isSurportApi(String apiName) {
        for (JSONObject jsonObject : sApiList) {
            if (apiName.equals(jsonObject.optString("apiName"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the parent init first, then rebuilds the descriptor list that isSurportApi reads. The
     * list order is the order of the add calls below, grouped as function, log, Google, Facebook
     * and ad APIs. The last argument to transformJson marks whether the caller should offer an
     * input field for parameters before invoking that API.
     */
    @Override
    public void init(final Activity activity, SsjjFNAdapter adapter) {
        super.init(activity, adapter);
        // Clearing before adding keeps a second init call from doubling every descriptor, since
        // sApiList is static and outlives any single adapter instance.
        sApiList.clear();
        //这里配置所有的HW接口，所有的接口都要调
        //通用的接口api
        sApiList.add(transformJson("功能API","hw_api_bindTempAccount","临号绑定账号",false));
        //上传头像
        sApiList.add(transformJson("功能API","hw_api_uploadHeadImage","上传头像",false));
        //从本地图片选取
        sApiList.add(transformJson("功能API","hw_api_pickImageFromLocal","选择本地相册",false));
        //从相机拍照
        sApiList.add(transformJson("功能API","hw_api_pickImageFromCamera","拍照",true));
        //截取图片
        sApiList.add(transformJson("功能API","hw_api_pickImageFromCrop","裁剪",false));
        //获取头像
        sApiList.add(transformJson("功能API","hw_api_getHeadImage","获取头像",false));
        //翻译类接口api
        sApiList.add(transformJson("功能API","hw_api_translateContent","翻译接口",true));
        //获取SDK信息
        sApiList.add(transformJson("功能API","hw_api_getSdkData","获取SDK信息",false));
        //获取cfgData内容
        sApiList.add(transformJson("功能API","hw_api_cfgData","获取cfgData内容",false));
        //获取设备id
        sApiList.add(transformJson("功能API","hw_api_getFNDeviceId","获取设备ID",false));

        //小游戏接口api
        sApiList.add(transformJson("功能API","hw_api_getHFGameInfo","获取HF小游戏信息",false));
        // The info query takes no input (false), while opening a game is flagged true because it
        // needs the hw_param_hFGameId, hw_param_hFGameMode and hw_param_hFGameChapter values read
        // in showHFGame.
        sApiList.add(transformJson("功能API","hw_api_showHFGame","打开HF小游戏",true));

        //获取购买商品的币种
        sApiList.add(transformJson("功能API","hw_api_getPurchaseProductCurrencyCode","获取当前商品币种",true));
        //日志类的接口
        //完成新手引导日志
        sApiList.add(transformJson("日志API","hw_api_logFinishGuide","完成新手引导日志",false));
        //支付成功日志
        sApiList.add(transformJson("日志API","hw_api_logPaySuccess","支付成功日志",true));
        //角色登录日志
        sApiList.add(transformJson("日志API","hw_api_logRoleLoginLog","角色登录日志",true));
        //登录服务器日志
        sApiList.add(transformJson("日志API","hw_api_loginServerLog","登录服务器日志",true));
        //自定义AF日志接口
        sApiList.add(transformJson("日志API","hw_api_eventAFLog","自定义AF日志接口",true));
        //自定义FB日志接口
        sApiList.add(transformJson("日志API","hw_api_eventFBLog","自定义FB日志接口",true));
        //自定义统一日志接口
        sApiList.add(transformJson("日志API","hw_api_eventLog","自定义统一日志接口",true));
        //自定义统一日志接口（兼容港台接口名）
        sApiList.add(transformJson("日志API","hw_api_logEventLog","自定义统一日志接口（兼容港台接口名）",true));

        //谷歌评价
        sApiList.add(transformJson("Google API","storeGuide","Google假评价引导(应用内弹窗)",true));
        // The "storeGuide" entry carries no hw_api_ prefix, and invoke matches it by that exact
        // string, so the descriptor name and the dispatch string must be changed together.
        sApiList.add(transformJson("Google API","hw_api_storePraiseGuide","Google真评价引导(应用内弹窗)",true));

        //FB API
        sApiList.add(transformJson("FB API","hw_api_getFBFriendList","获取FB好友列表",false));
        //FB 邀请接口
        sApiList.add(transformJson("FB API","hw_api_inviteFBfriends","邀请FB好友",false));
        //FB 安装应用的好友列表
        sApiList.add(transformJson("FB API","hw_api_getFBfriendListWithAppInstall","获取安装应用的FB好友",false));
        //FB 分享接口
        sApiList.add(transformJson("FB API","hw_api_facebookShareAndLike","FB分享与点赞弹窗",false));

        //广告接口
        //判断是否可以播放广告
        sApiList.add(transformJson("广告 API","hw_api_isRewardedVideoAvailable","判断是否可播放广告",false));
        //播放广告
        sApiList.add(transformJson("广告 API","hw_api_showRewardedVideo","播放广告",false));
    }

    /**
     * Dispatches by exact string match on funcName, except hw_api_getSdkData, which is matched
     * ignoring case. A name with no branch falls through silently: no handler runs and the
     * listener is never called. Nothing is returned to the caller, and results arrive only through
     * the listener, which several handlers treat as optional by checking it for null.
     */
    @Override
    public void invoke(final Activity activity, final String funcName, final SsjjFNParams params, final SsjjFNListener listener) {
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it, so invoke can return before the handler has run. Handlers that call the listener
        // synchronously, such as isRewardedVideoAvailable, therefore report on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //临号绑定账号
                if ("hw_api_bindTempAccount".equals(funcName)) {
                    bindTempAccount(activity,listener);
                }
                //上传头像图片
                else if ("hw_api_uploadHeadImage".equals(funcName)) {
                    uploadHeadImage(activity,params,listener);
                }
                //获取头像图片
                else if ("hw_api_getHeadImage".equals(funcName)) {
                    getHeadImage(activity,params,listener);
                }
                // 【拍照】海外接口
                else if ("hw_api_pickImageFromCamera".equals(funcName)) {
                    pickImageFromCamera(activity,params,listener);
                }
                // 【从本地相册选取图片】海外接口
                else if ("hw_api_pickImageFromLocal".equals(funcName)) {
                    pickImageFromLocal(activity,params,listener);
                }
                // 【裁剪图片】海外接口
                else if ("hw_api_pickImageFromCrop".equals(funcName)) {
                    pickImageFromCrop(activity,params,listener);
                }
                //获取FB好友列表
                else if ("hw_api_getFBFriendList".equals(funcName)) {
                    getFBfriendsList(activity,params,listener);
                }
                //邀请FB好友
                else if ("hw_api_inviteFBfriends".equals(funcName)) {
                    inviteFBfriends(activity,params,listener);
                }
                //今日谷歌真评价
                else if ("hw_api_storePraiseGuide".equals(funcName)) {
                    storePraiseGuide(activity,params,listener);
                }
                //谷歌内部评价接口，没有商店回调（谷歌假评价）
                else if ("storeGuide".equals(funcName)) {
                    storeGuide(activity,params,listener);
                }
                //获取安装应用的FB好友列表
                else if ("hw_api_getFBfriendListWithAppInstall".equals(funcName)) {
                    getFBfriendListWithAppInstall(activity,params,listener);
                }
                //判断是否有视频资源可播放
                else if ("hw_api_isRewardedVideoAvailable".equals(funcName)) {
                    isRewardedVideoAvailable(activity,params,listener);
                }
                //播放视频广告
                else if ("hw_api_showRewardedVideo".equals(funcName)) {
                    showRewardedVideo(activity,params,listener);
                }
                //完成新手引导日志接口
                else if ("hw_api_logFinishGuide".equals(funcName)) {
                    logFinishGuide(activity,params,listener);
                }
                //支付成功日志接口
                else if ("hw_api_logPaySuccess".equals(funcName)) {
                    logPaySuccess(activity,params,listener);
                }
                //登录服务器日志接口
                else if ("hw_api_loginServerLog".equals(funcName)) {
                    loginServerLog(activity,params,listener);
                }
                //分享与点赞一体化弹窗
                else if ("hw_api_facebookShareAndLike".equals(funcName)) {
                    facebookShareAndLike(activity,params,listener);
                }
                //上报事件统一日志接口
                else if ("hw_api_eventLog".equals(funcName)) {
                    // hw_api_eventLog and hw_api_logEventLog reach the same Welvaren.eventLog call
                    // but read the event name from different keys: hw_param_log_eventName here and
                    // hw_param_logEventName in logEventLog2.
                    logEventLog(activity,params);
                }
                //上报事件统一日志接口 适配老的接口名字哦
                else if ("hw_api_logEventLog".equals(funcName)) {
                    logEventLog2(activity,params);
                }
                //自定义AF事件接口
                else if ("hw_api_eventAFLog".equals(funcName)) {
                    logEventAFLog(activity,params);
                }
                //自定义FB事件接口
                else if ("hw_api_eventFBLog".equals(funcName)) {
                    logEventFbLog(activity,params);
                }
                //角色登录接口
                else if ("hw_api_logRoleLoginLog".equals(funcName)) {
                    // Like the other custom log branches, this one takes no listener, so callers
                    // get no callback from it.
                    loginRoleLog(activity,params);
                }
                //翻译内容接口
                else if ("hw_api_translateContent".equals(funcName)) {
                    //如果已经进行过一次翻译，就不用再调翻译了
                    if(!FNAdapterHW.isDoTranslate){
                        // When FNAdapterHW.isDoTranslate is already true, the branch does nothing
                        // at all, so the listener receives no callback for this call.
                        translateContent(activity,params,listener);
                    }
                }
                //新增的获取SDK信息接口
                else if ("hw_api_getSdkData".equalsIgnoreCase(funcName)) {
                    // equalsIgnoreCase lets a name such as "HW_API_GETSDKDATA" reach this handler,
                    // unlike the exact-match branches around it.
                    getSdkData(activity,params,listener);
                }
                //获取HF小游戏信息接口
                else if ("hw_api_getHFGameInfo".equals(funcName)) {
                    getHFGameInfo(activity,params,listener);
                }
                //打开HF小游戏接口
                else if ("hw_api_showHFGame".equals(funcName)) {
                    showHFGame(activity,params,listener);
                }
                else if("hw_api_getPurchaseProductCurrencyCode".equals(funcName)){
                    // Currency lookup reports 0 on success and 1 on failure, the reverse of the
                    // photo and Facebook handlers.
                    getPurchaseProductCurrencyCode(activity,params,listener);
                }
            }
        });
    }

    //获取HF小游戏信息接口
    private void getHFGameInfo(Activity activity, SsjjFNParams params, final SsjjFNListener listener){

        // Success here is code 0 and is reported only when the service returns 0 with non-null
        // params holding a non-empty "hFGameInfo". A null params object, an empty value and a
        // nonzero service code all report 1, and only the last forwards the service message
        // instead of the fixed "hf game info is empty".
        Welvaren.getInstance().getHFGameInfo(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode, String callBackMsg, SsjjHaiWaiParams hwParams) {
                if (hwRetCode == 0){
                    if(hwParams != null){
                        String hFGameInfo = hwParams.get("hFGameInfo");
                        if(!TextUtils.isEmpty(hFGameInfo)){
                            SsjjFNParams fnParams = new SsjjFNParams();
                            fnParams.put("hw_param_hFGameInfo",hFGameInfo);
                            if(null != listener) listener.onCallback(0, callBackMsg, fnParams);
                        } else{
                            if(null != listener) listener.onCallback(1 , "hf game info is empty" , new SsjjFNParams());
                        }
                    } else{
                        if(null != listener) listener.onCallback(1 , "hf game info is empty" , new SsjjFNParams());
                    }
                }else{//外接获取小游戏信息失败
                    if(null != listener) listener.onCallback(1 , callBackMsg, new SsjjFNParams());
                }
            }
        });
    }

    //获取购买商品的币种
    private void getPurchaseProductCurrencyCode(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // A missing product id ends the call with code 1 before the service is contacted; an empty
        // string is not caught here and is passed on.
        String productId = params.get("hw_param_product_id");
        if (productId == null) {
            if(listener != null) listener.onCallback(1, "productId 错误", new SsjjFNParams());
            return;
        }
        Welvaren.getInstance().getPurchaseProductCurrencyCode(activity,productId, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int i, String s, SsjjHaiWaiParams ssjjHaiWaiParams) {
                // On code 0 the result params are read without a null check, and the currency
                // value is forwarded even if the "price_currency_code" entry is absent.
                if (i == 0) {
                    String productCurrencyCode = ssjjHaiWaiParams.get("price_currency_code");
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_product_currency_code",productCurrencyCode);
                        listener.onCallback(0,"获取成功",fnParams);
                    }
                } else {
                    if(listener != null) listener.onCallback(1 ,"获取失败",new SsjjFNParams());
                }
            }
        });
    }

    //打开HF小游戏接口
    private void showHFGame(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // When params is null, the service is not called and the listener gets code 1 with _keep_
        // set to "false". Otherwise the three hFGame values are copied under shorter keys, and the
        // callback can fire repeatedly with different codes while the game runs.
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        if(params != null){
            String hFGameId = params.get("hw_param_hFGameId");
            String hFGameMode = params.get("hw_param_hFGameMode");
            String hFGameChapter = params.get("hw_param_hFGameChapter");

            // The three values are added even when absent from params, so the service may receive
            // null entries.
            hwParams.add("hFGameId",hFGameId);
            hwParams.add("hFGameMode",hFGameMode);
            hwParams.add("hFGameChapter",hFGameChapter);

            Welvaren.getInstance().showHFGame(activity, hwParams, new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int hwRetCode, String callBackMsg, SsjjHaiWaiParams hwParams) {
                    SsjjFNParams fnParams = new SsjjFNParams();
                    //109：小游戏退出
                    if(hwRetCode == 109){
                        fnParams.put("hw_param_hFGameExitInfo",hwParams.get("hFGameExitInfo"));
                        fnParams.put("_keep_" , "false");
                    }
                    //104：小游戏自定义日志
                    else if(hwRetCode == 104){
                        // For code 104, the "data" string is parsed as JSON into fresh params,
                        // logged as a custom event under the "hfgame" name, and echoed back raw
                        // under "data". A null payload skips all three steps but still reaches the
                        // listener.
                        String customData = hwParams.get("data");
                        if(customData != null){
                            SsjjFNParams customFnParam = new SsjjFNParams();
                            customFnParam.fromJson(customData);
                            LogUtil.i("打点自定义日志：" + customData);
                            FNLog2Manager.getInstance().logCustomEventAdv("hfgame" , customFnParam);
                            fnParams.put("data" , customData);
                        }
                    }
                    //105：小游戏角色id
                    else if(hwRetCode == 105){
                        // For code 105, the service key "hfGameRoleId" is forwarded as "role_id".
                        fnParams.put("role_id" , hwParams.get("hfGameRoleId"));
                    }

                    // _keep_ is "true" for any code other than 109, including codes with no branch
                    // above. For example, 104 yields _keep_=true plus data, while 109 yields
                    // _keep_=false plus hw_param_hFGameExitInfo.
                    if (hwRetCode != 109) {
                        //设置不销毁算法层
                        fnParams.put("_keep_" , "true");
                    }
                    // Unlike the other handlers, the raw service code is forwarded unchanged, so
                    // the listener sees 109, 104, 105 or whatever else the service sends.
                    if(null != listener) listener.onCallback(hwRetCode, callBackMsg,fnParams);
                }
            });
        }else{
            if(null != listener) {
                SsjjFNParams fnParams = new SsjjFNParams();
                fnParams.put("_keep_", "false");
                listener.onCallback(1, "show hf game failed", fnParams);
            }
        }
    }

    //获取SDK信息接口
    private void getSdkData(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // All string and object entries of the caller's params are copied across, so any key the
        // caller sets reaches the service unchanged.
        final SsjjHaiWaiParams hParams = this.convertFnParams(params);
        Welvaren.getInstance().getSdkData(activity,hParams,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int i, String s, SsjjHaiWaiParams ssjjHaiWaiParams) {
                //返回的状态 0-成功 1-失败
                if(i == 0){
                    // On code 0, every entry of the service result is copied back into fresh
                    // SsjjFNParams under the service's own keys; on failure, empty params with
                    // code 1 are returned.
                    SsjjFNParams result = convertSsjjHaiWaiParams(ssjjHaiWaiParams);
                    if(listener != null) listener.onCallback(0,"获取成功",result);
                }else{
                    if(listener != null) listener.onCallback(1,"获取失败",new SsjjFNParams());
                }
            }
        });
    }

    //翻译接口
    private void translateContent(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Reads source language, target language and content from three hw_param_translate_* keys
        // and passes them straight through; a null params object throws before the service is
        // reached.
        LogUtil.i("调用加翻译接口...");
        String source = params.get("hw_param_translate_source");
        //要翻译的目标语言
        String language = params.get("hw_param_translate_target");
        //要翻译的内容
        String content = params.get("hw_param_translate_content");
        Welvaren.getInstance().translateContent(source, language, content, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode, String callBackMsg, SsjjHaiWaiParams hwParams) {
                // A service return of 0 is reported as code 1, and any other return as code 0,
                // matching the 1-for-success convention of the photo and Facebook handlers; the
                // service message is passed through in both cases.
                if (hwRetCode == 0) {
                    if(null != listener) listener.onCallback(1, callBackMsg, new SsjjFNParams());
                } else {
                    if(null != listener) listener.onCallback(0, callBackMsg, new SsjjFNParams());
                }
            }
        });
    }

    //临号绑定
    private void bindTempAccount(final Activity activity, final SsjjFNListener listener){
        // The toast is shown before the listener is notified, on both paths. Success maps the
        // service keys username, timestamp, suid and suidSignStr to hw_param_bind_* keys and
        // reports code 1; failure reports 0 with empty params.
        Welvaren.getInstance().bindTmpAccount(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode,String callBackMsg,SsjjHaiWaiParams hwParams) {
                if (hwRetCode == 0){
                    String username = hwParams.get("username");
                    String timestamp = hwParams.get("timestamp");
                    String suid = hwParams.get("suid");
                    String suidSignStr = hwParams.get("suidSignStr");

                    Toast.makeText(activity,"bind success！",Toast.LENGTH_LONG).show();
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_bind_username", username);
                        fnParams.put("hw_param_bind_timestamp", timestamp);
                        fnParams.put("hw_param_bind_suid", suid);
                        fnParams.put("hw_param_bind_suidSignStr", suidSignStr);
                        //绑定的fn标准
                        listener.onCallback(1,"bind success",fnParams);
                    }
                }else{
                    Toast.makeText(activity,"bind fail",Toast.LENGTH_LONG).show();
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(0,"bind fail",fnParams);
                    }
                }
            }
        });
    }

    //上传头像图片
    private void uploadHeadImage(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        //获取控件里输入的参数
        String imagePath = params.get("hw_param_imagePath");
        // Compression defaults to true and is turned off only by the exact string "false";
        // "False", "0" or a missing value all keep it on.
        String isCompressString = params.get("hw_param_imageIsCompress");

        //默认是true
        boolean isCompress = true;
        if("false".equals(isCompressString)){
            isCompress = false;
        }

        // Size and type are optional. When hw_param_imageCustomSize is empty, no width or height
        // is added, and the upload goes ahead with empty hParams.
        String customSize = params.get("hw_param_imageCustomSize");
        String uploadType = params.get("hw_param_imageType");
        SsjjHaiWaiParams hParams = new SsjjHaiWaiParams();
        // 宽度  例：1024*768, 宽度为1024
        // 高度
        if(!TextUtils.isEmpty(customSize)){
            // 分割 * 号,截取宽与高
            if(customSize.contains("*")){
                // The size string is split on literal asterisks. "1024*768" gives ["1024","768"],
                // so imgWidth is 1024 and imgHeight is 768. "*768" gives ["","768"], so the width
                // becomes "0". "1024*" gives just ["1024"] because split drops trailing empty
                // strings, so it lands in the format-error toast. "1*2*3" has length 3 and also
                // fails.
                String[] sss = customSize.split("\\*");
                if(sss.length == 2){
                    hParams.add("imgWidth", TextUtils.isEmpty(sss[0]) ? "0" : sss[0]);
                    hParams.add("imgHeight", TextUtils.isEmpty(sss[1]) ? "0" : sss[1]);
                }else{
                    Toast.makeText(activity, "自定义尺寸格式错误", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(activity,"自定义尺寸格式错误",Toast.LENGTH_LONG).show();
            }
        }
        // Reached even after a format-error toast, in which case the upload runs without custom
        // dimensions.
        Welvaren.getInstance().uploadImage(imagePath,uploadType,hParams,isCompress,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode,String callBackMsg,SsjjHaiWaiParams ssjjHaiWaiParams) {
                LogUtil.i("上传结果，code: " + hwRetCode + " ,msg: " + callBackMsg);
                int success = 1;
                int failed = 0;
                // Code 0 maps imageId and url to hw_param_imageId and hw_param_imageUrl and
                // reports 1 with an empty message; failure reports 0 with the service message,
                // where ""+ turns a null message into the text "null".
                if (hwRetCode == 0){
                    String imageId = ssjjHaiWaiParams.get("imageId");
                    String imageUrl = ssjjHaiWaiParams.get("url");
                    LogUtil.i("上传成功，imageId: " + imageId + " ,imageUrl: " + imageUrl);
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_imageId",imageId);
                        fnParams.put("hw_param_imageUrl",imageUrl);
                        //绑定的fn标准
                        listener.onCallback(success,"",fnParams);
                    }
                }else{
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(failed,""+callBackMsg,fnParams);
                    }
                }
            }
        });
    }

    //【拍照】海外接口
    private void pickImageFromCamera(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // The requested output path is sent to the camera service, and on success the path
        // returned in "path" is sent back under the same hw_param_camera_outputPath key, so
        // callers read the final location from the result rather than assuming their own value was
        // used.
        String outputPath = params.get("hw_param_camera_outputPath");

        Welvaren.getInstance().pickImageFromCamera(activity,outputPath,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode,String callBackMsg,SsjjHaiWaiParams ssjjHaiWaiParams) {
                LogUtil.i("拍照结果，code: " + hwRetCode + " ,msg: " + callBackMsg);
                int success = 1;
                int failed = 0;
                if (hwRetCode == 0){
                    String localImagePath = ssjjHaiWaiParams.get("path");
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_camera_outputPath",localImagePath);
                        //绑定的fn标准
                        listener.onCallback(success,"",fnParams);
                    }
                }else{
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(failed,""+callBackMsg,fnParams);
                    }
                }
            }
        });
    }

    //【从本地相册选取图片】海外接口
    private void pickImageFromLocal(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // Takes no input parameters; on code 0 the chosen image's "path" is returned as
        // hw_param_local_outputPath with code 1, otherwise code 0 with the service message.
        Welvaren.getInstance().pickImageFromLocal(activity,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode,String callBackMsg,SsjjHaiWaiParams ssjjHaiWaiParams) {
                LogUtil.i("选择图片结果，code: " + hwRetCode + " ,msg: " + callBackMsg);
                int success = 1;
                int failed = 0;
                if (hwRetCode == 0){
                    String localPath = ssjjHaiWaiParams.get("path");
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_local_outputPath",localPath);
                        //绑定的fn标准
                        listener.onCallback(success,"",fnParams);
                    }
                }else{
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(failed,""+callBackMsg,fnParams);
                    }
                }
            }
        });
    }

    //【裁剪图片】海外接口
    private void pickImageFromCrop(Activity activity, SsjjFNParams params, final SsjjFNListener listener){

        // Input path, output path and four sizing values are read without checks. The W/H names
        // become aspectX/aspectY and outputX/outputY for the service, so hw_param_crop_aspectW
        // reaches it as aspectX.
        String sourcePath = params.get("hw_param_imagePath");
        String outPath = params.get("hw_param_crop_outputPath");

        String aspectW = params.get("hw_param_crop_aspectW");
        String aspectH = params.get("hw_param_crop_aspectH");
        String outputW = params.get("hw_param_crop_outputW");
        String outputH = params.get("hw_param_crop_outputH");
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        hwParams.add("aspectX",aspectW);
        hwParams.add("aspectY",aspectH);
        hwParams.add("outputX",outputW);
        hwParams.add("outputY",outputH);
        Welvaren.getInstance().pickImageFromCrop(activity, sourcePath, outPath, hwParams, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode,String callBackMsg,SsjjHaiWaiParams ssjjHaiWaiParams) {
                LogUtil.i("裁剪结果，code: " + hwRetCode + " ,msg: " + callBackMsg);
                int success = 1;
                int failed = 0;
                // The cropped file's "path" is returned under hw_param_crop_outputPath, the same
                // key used for the requested output location.
                if (hwRetCode == 0){
                    String localPath = ssjjHaiWaiParams.get("path");
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        fnParams.put("hw_param_crop_outputPath",localPath);
                        //绑定的fn标准
                        listener.onCallback(success,"",fnParams);
                    }
                }else{
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(failed,""+callBackMsg,fnParams);
                    }
                }
            }
        });
    }

    //获取头像图片
    private void getHeadImage(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener){
        //获取控件里输入的参数
        String imageId = params.get("hw_param_imageId");
        // The service callback is reposted to the main looper on both paths, so the listener runs
        // on the UI thread whatever thread the service answered on. The image comes back as an
        // object via getObj and putObj, not as a string, so callers must read it with the object
        // accessor.
        Welvaren.getInstance().getImage(activity,imageId,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(final int hwRetCode,final String callBackMsg,final SsjjHaiWaiParams ssjjHaiWaiParams) {
                int success = 1;
                int failed = 0;
                if (hwRetCode == 0){
                    //转主线程
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Object obj = ssjjHaiWaiParams.getObj("imageData");
                            if(listener != null){
                                SsjjFNParams fnParams = new SsjjFNParams();
                                fnParams.putObj("hw_param_imageData",obj);
                                //绑定的fn标准
                                listener.onCallback(success,callBackMsg,fnParams);
                            }
                        }
                    });
                }else{
                    //转主线程
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                SsjjFNParams fnParams = new SsjjFNParams();
                                listener.onCallback(failed,callBackMsg,fnParams);
                            }
                        }
                    });

                }
            }
        });

    }

    //获取FB好友列表
    private void getFBfriendsList(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // Requires FNAdapterHW.mCallbackManager to be set up, since it is handed to the Facebook
        // request. Success flattens each friend into its own SsjjFNParams with five
        // hw_param_fb_friend_* keys and reports code 1; the null-list and error callbacks both
        // report 0 with an empty message and empty params.
        Welvaren.getInstance().getFBfriendsList(activity,FNAdapterHW.mCallbackManager, new FBGetFriendsListCallback(){
            @Override
            public void ongetListSuccess(ArrayList friendList) {
                ArrayList<SsjjFNParams> friends = new ArrayList<SsjjFNParams>();
                LogUtil.i("friendList size is " + friendList.size() );
                // The raw list is cast to ArrayList<FBFriend>; an element of another type would
                // fail with ClassCastException inside the loop.
                for(FBFriend m : (ArrayList<FBFriend>)friendList){
                    LogUtil.i("id: " + m.id + " ,fbName: " + m.fbName +
                            " ,imageURL: " + m.imageURL + " ,userId: " + m.userId + " ,userName" + m.userName);
                    SsjjFNParams tmp = new SsjjFNParams();
                    tmp.put("hw_param_fb_friend_id",m.id);
                    tmp.put("hw_param_fb_friend_fbName",m.fbName);
                    tmp.put("hw_param_fb_friend_imageUrl",m.imageURL);
                    tmp.put("hw_param_fb_friend_userId",m.userId);
                    tmp.put("hw_param_fb_friend_userName",m.userName);
                    friends.add(tmp);
                }

                int success = 1;
                if(listener != null){
                    SsjjFNParams fnParams = new SsjjFNParams();
                    // The friend list travels as an object entry, so callers read it with the
                    // object accessor and get an ArrayList of SsjjFNParams.
                    fnParams.putObj("hw_param_fb_friendlist",friends);
                    //绑定的fn标准
                    listener.onCallback(success,"",fnParams);
                }
            }

            @Override
            public void ongetListNull() {
                int failed = 0;
                if(listener != null){
                    SsjjFNParams fnParams = new SsjjFNParams();
                    listener.onCallback(failed,"",fnParams);
                }
            }

            @Override
            public void ongetListError() {
                int failed = 0;
                if(listener != null){
                    SsjjFNParams fnParams = new SsjjFNParams();
                    listener.onCallback(failed,"",fnParams);
                }
            }
        });
    }

    //邀请FB好友
    private void inviteFBfriends(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        //获取控件里输入的参数
        ArrayList<String> idsToInvite = null;
        try{
            // The unchecked cast is inside try, but a list holding non-String elements would not
            // fail here because of erasure; only a value that is not an ArrayList lands in the
            // catch, which leaves idsToInvite null.
            idsToInvite = (ArrayList<String>) params.getObj("hw_param_idsToInvite");
        }catch (Exception e){
            e.printStackTrace();
        }
        // A null or empty id list ends the call with only a log line, so the listener gets no
        // callback in that case.
        if(idsToInvite == null || idsToInvite.size() == 0){
            LogUtil.i("idsToInvite is null");
            return;
        }
        LogUtil.i("idsToInvite is not null");
        String inviteDoc = params.get("hw_param_inviteDoc");
        // Success and failure carry no detail from the service: code 1 or 0 with an empty message
        // and empty params.
        Welvaren.getInstance().inviteFBfriends(activity, idsToInvite, inviteDoc, FNAdapterHW.mCallbackManager, new FBInviteFriendsCallback() {
            @Override
            public void onSuccess() {
                //邀请成功
                int success = 1;
                if(listener != null){
                    SsjjFNParams fnParams = new SsjjFNParams();
                    //绑定的fn标准
                    listener.onCallback(success,"",fnParams);
                }
            }

            @Override
            public void onFail() {
                //邀请失败
                int failed = 0;
                if(listener != null){
                    SsjjFNParams fnParams = new SsjjFNParams();
                    //绑定的fn标准
                    listener.onCallback(failed,"",fnParams);
                }
            }
        });
    }

    //今日真评价接口
    private void storePraiseGuide(final Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // Only hw_param_limitRate is forwarded, under the same key name; a null params object
        // sends empty service params instead of failing. Success is reported as code 1 and failure
        // as code 0 with the service message.
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        if(params != null){
            hwParams.add("hw_param_limitRate",params.get("hw_param_limitRate"));
        }
        Welvaren.getInstance().storePraiseGuide(activity, hwParams,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode,String callBackMsg,SsjjHaiWaiParams ssjjHaiWaiParams) {
                int success = 1;
                int failed = 0;
                if (hwRetCode == 0){
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        //绑定的fn标准
                        listener.onCallback(success,"",fnParams);
                    }
                }else{
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        listener.onCallback(failed,""+callBackMsg,fnParams);
                    }
                }
            }
        });
    }

    //今日假评价接口
    private void storeGuide(final Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // Calls the same Welvaren.storePraiseGuide with the same single key as storePraiseGuide,
        // and differs only in reporting: 0 on success and 1 with the service message on failure.
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        if(params != null){
            hwParams.add("hw_param_limitRate",params.get("hw_param_limitRate"));
        }
        Welvaren.getInstance().storePraiseGuide(activity, hwParams,new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int hwRetCode,String callBackMsg,SsjjHaiWaiParams ssjjHaiWaiParams) {
                if (hwRetCode == 0){//评价后成功给回调包装参数
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        //绑定的fn标准 0：成功
                        listener.onCallback(0,"",fnParams);
                    }
                }else{ //评价后错误给回调包装参数
                    if(listener != null){
                        SsjjFNParams fnParams = new SsjjFNParams();
                        //绑定的fn标准 1：失败
                        listener.onCallback(1,""+callBackMsg,fnParams);
                    }
                }
            }
        });
    }

    //获取安装应用的FB好友列表
    private void getFBfriendListWithAppInstall(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // Builds its result exactly as getFBfriendsList does, with the same keys and codes, but
        // through the installed-app friend request and its FBLeaderBoardsFriendsCallback.
        Welvaren.getInstance().getFBfriendsListWithAppInstall(activity, FNAdapterHW.mCallbackManager, new FBLeaderBoardsFriendsCallback(){
            @Override
            public void ongetListSuccess(ArrayList friendList) {
                ArrayList<SsjjFNParams> friends = new ArrayList<SsjjFNParams>();
                LogUtil.i("friendList size is " + friendList.size() );
                for(FBFriend m : (ArrayList<FBFriend>)friendList){
                    LogUtil.i("id: " + m.id + " ,fbName: " + m.fbName +
                            " ,imageURL: " + m.imageURL + " ,userId: " + m.userId + " ,userName" + m.userName);
                    SsjjFNParams tmp = new SsjjFNParams();
                    tmp.put("hw_param_fb_friend_id",m.id);
                    tmp.put("hw_param_fb_friend_fbName",m.fbName);
                    tmp.put("hw_param_fb_friend_imageUrl",m.imageURL);
                    tmp.put("hw_param_fb_friend_userId",m.userId);
                    tmp.put("hw_param_fb_friend_userName",m.userName);
                    friends.add(tmp);
                }

                int success = 1;
                if(listener != null){
                    SsjjFNParams fnParams = new SsjjFNParams();
                    fnParams.putObj("hw_param_fb_friendlist",friends);
                    //绑定的fn标准
                    listener.onCallback(success,"",fnParams);
                }
            }

            @Override
            public void ongetListNull() {
                int failed = 0;
                if(listener != null){
                    SsjjFNParams fnParams = new SsjjFNParams();
                    listener.onCallback(failed,"",fnParams);
                }
            }

            @Override
            public void ongetListError() {
                int failed = 0;
                if(listener != null){
                    SsjjFNParams fnParams = new SsjjFNParams();
                    listener.onCallback(failed,"",fnParams);
                }
            }
        });
    }

    //判断是否能播放广告
    private void isRewardedVideoAvailable(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // Synchronous check with no service callback: the listener is called right away with 1
        // when a video can play and 0 when it cannot, always with an empty message and params.
        boolean isCanPlay = Welvaren.getInstance().isRewardedVideoAvailable();
        int failed = 0;
        int success = 1;
        int hwRetCode = isCanPlay ? success : failed;
        if(null != listener) {
            listener.onCallback(hwRetCode, "", new SsjjFNParams());
        }
    }

    //播放广告
    private void showRewardedVideo(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // A null params object skips the call entirely, so no callback is made; otherwise only the
        // placement name is passed to the service.
        if(params != null){
            LogUtil.i("showRewardedVideo");
            Welvaren.getInstance().showRewardedVideo(params.get("hw_param_video_placementName"), new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int i, String s, SsjjHaiWaiParams ssjjHaiWaiParams){
                    int failed = 0;
                    int success = 1;
                    if(listener!=null){
                        // On code 0, the placement name, placement id, reward name and reward
                        // amount are copied to hw_param_video_* keys with code 1; any other code
                        // gives 0 and empty params. The local params shadows the method argument
                        // inside this callback.
                        if (i == 0) {
                            SsjjFNParams params = new SsjjFNParams();
                            params.put("hw_param_video_placementName",ssjjHaiWaiParams.get("placementName"));
                            params.put("hw_param_video_placementId",ssjjHaiWaiParams.get("placementId"));
                            params.put("hw_param_video_rewardName",ssjjHaiWaiParams.get("rewardName"));
                            params.put("hw_param_video_rewardAmount",ssjjHaiWaiParams.get("rewardAmount"));
                            listener.onCallback(success,"",params);
                        }else{
                            listener.onCallback(failed,"",new SsjjFNParams());
                        }
                    }
                }
            } );
        }
    }

    //完成新手引导日志接口
    private void logFinishGuide(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // Fire-and-forget event: the listener is not called. contentId stays "" only when params
        // is null; a present params object without the key passes whatever get returns for it.
        String contentId = "";
        if(params != null){
            contentId = params.get("hw_param_logFinishGuide_contentId");
        }
        Welvaren.getInstance().finishGuideEvent(activity,contentId);
    }

    //支付成功日志接口
    private void logPaySuccess(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // A null params object is logged as an error, but the purchase event is still sent with
        // empty money and orderId. No callback is made to the listener.
        String money = "";
        if(params == null){
            LogUtil.e("Params can not be null!");
        }
        String orderId = "";
        if(params != null){
            money = params.get("hw_param_log_money");
            orderId = params.get("hw_param_order_id");
        }
        Welvaren.getInstance().purchaseEvent(activity,money,orderId);
    }

    //登录服务器日志接口
    private void loginServerLog(Activity activity,SsjjFNParams params , final SsjjFNListener listener) {
        // The server id is stored on the singleton with setServerId before the login log is sent,
        // so later service calls can use it. A null params object throws here before either call
        // runs.
        String serverId = params.get("hw_param_log_serverId");
        LogUtil.i("loginServerLog: " + serverId);
        Welvaren.getInstance().setServerId(serverId);
        Welvaren.getInstance().loginServerLog(activity,serverId);
    }

    //角色登录接口
    private void loginRoleLog(Activity activity, SsjjFNParams params){
        // Sends the role login event with id and name taken straight from params, without null
        // checks and without a listener.
        String roleId = params.get("hw_param_log_roleId");
        String roleName = params.get("hw_param_log_roleName");
        Welvaren.getInstance().roleLoginLog(activity,roleId,roleName);
    }

    //上报事件统一日志接口
    private void logEventLog(Activity activity,SsjjFNParams params){
        // Forwards the event name read from hw_param_log_eventName; this is the hw_api_eventLog
        // route.
        String eventName = params.get("hw_param_log_eventName");
        Welvaren.getInstance().eventLog(activity, eventName);
    }

    //上报事件统一日志接口(兼容港台接口名字）
    private void logEventLog2(Activity activity,SsjjFNParams params){
        // Same event call as logEventLog but read from hw_param_logEventName, the key used by the
        // hw_api_logEventLog route.
        String eventName = params.get("hw_param_logEventName");
        Welvaren.getInstance().eventLog(activity, eventName);
    }

    //自定义AF事件日志
    private void logEventAFLog(Activity activity,SsjjFNParams params){
        // Forwards the hw_param_AF_eventName value to the AF-specific event call.
        String eventName = params.get("hw_param_AF_eventName");
        Welvaren.getInstance().eventAFLog( activity, eventName);
    }

    //自定义FB事件日志
    private void logEventFbLog(Activity activity,SsjjFNParams params){
        // Forwards the hw_param_FB_eventName value to the Facebook-specific event call.
        String eventName = params.get("hw_param_FB_eventName");
        Welvaren.getInstance().eventFbLog( activity, eventName);
    }

    //外销专用分享+点赞弹窗
    private void facebookShareAndLike(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
        // The whole flow sits in one try block, so any exception, whether from a null params
        // object, a missing config class or field, or a cast, is logged and reported to the
        // listener as code 0, the same code as a failed share.
        try{
            Welvaren welvaren = Welvaren.getInstance();
            FBShareDoc shareDoc = new FBShareDoc();
            String roleId = params.get("hw_param_fb_roleId");
            String serverId = params.get("hw_param_fb_serverId");

            // The config class is looked up by name, and its public static fields are read with
            // get(null). If the class or any field is missing, the catch below logs the error and
            // reports failure (0) to the listener.
            Class<?> fnConfigClass = Class.forName("com.lanvelor.fnsdk.platform.FNConfigEN");
            // 点赞
            Field facebookPageIdFiled = fnConfigClass.getField("facebookPageId");
            // get(null) reads a static field; a non-String value would throw ClassCastException
            // and fall into the catch below.
            String facebookPageId = (String) facebookPageIdFiled.get(null);
            Field facebookLikeLinkFiled = fnConfigClass.getField("facebookLikeLink");
            String facebookLikeLink = (String) facebookLikeLinkFiled.get(null);

            // 分享
            Field facebookShareImageUrlFiled = fnConfigClass.getField("facebookShareImageUrl");
            String facebookShareImageUrl = (String) facebookShareImageUrlFiled.get(null);
            Field facebookShareLinkFiled = fnConfigClass.getField("facebookShareLink");
            String facebookShareLink = (String) facebookShareLinkFiled.get(null);

            //解析facebookPageId @@格式多语言处理
            String facebookPageIdMulti = getValueByLanguage(activity,facebookPageId);
            //解析likeLink @@格式多语言处理
            String likeLinkMulti = getValueByLanguage(activity,facebookLikeLink);
            // Only the page id and like link pass through getValueByLanguage; the share image URL
            // and share link are used exactly as configured.
            LogUtil.i("facebookPageId:"+facebookPageIdMulti);
            LogUtil.i("likeLink:"+likeLinkMulti);
            //填充分享内容
            shareDoc.imageUrl = facebookShareImageUrl;
            shareDoc.link = facebookShareLink;
            // The role and server ids from params go straight to the combined share-and-like call
            // together with the shared callback manager.
            welvaren.facebookShareAndLike(activity,shareDoc, FNAdapterHW.mCallbackManager,facebookPageIdMulti,likeLinkMulti,roleId,serverId, new FBShareCallback() {
                @Override
                public void onShareSuccess() {
                    LogUtil.i("分享成功...");
                    // A completed share reports 1, and a failed share reports 0, the same code the
                    // catch uses for setup errors.
                    if(listener != null) listener.onCallback(1,"",new SsjjFNParams());
                }
                @Override
                public void onShareFail() {
                    LogUtil.i("分享失败...");
                    if(listener != null) listener.onCallback(0,"",new SsjjFNParams());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e("分享反射失败...");
            if(listener != null) listener.onCallback(0,"",new SsjjFNParams());
        }
    }

    //解析@@多语言格式文本，辅助方法
    private String getValueByLanguage(Activity activity,String paramsContent){
        // Only non-empty text containing "@@" is treated as multi-language. Anything else,
        // including a null activity, is returned unchanged, so plain config values pass through
        // untouched.
        if(activity != null && !TextUtils.isEmpty(paramsContent) && paramsContent.contains("@@")){
            // If parsing yields null, the original text is returned as-is rather than an empty
            // value.
            Map<String, String> paramMap = Utils.parseMulParam(paramsContent);
            if(paramMap != null){
                String language = Welvaren.getSdkCurLanguage(activity);
                LogUtil.i("language" + language);
                if(TextUtils.isEmpty(language)){
                    // An empty current language falls back to the fixed code "6" before the region
                    // key is looked up.
                    language = "6";
                }
                String keyContent = Utils.getRegionSign(language);
                LogUtil.i("paramMap"+paramMap.toString() + ",language:" + language + ",key:" + keyContent);
                // The lookup key is the region sign, or "en" when that sign is empty. If the
                // chosen entry is missing or empty, the "en" entry is returned instead, which can
                // itself be null when the text has no "en" part.
                String result = paramMap.get(TextUtils.isEmpty(keyContent) ? "en" : keyContent);
                return TextUtils.isEmpty(result) ? paramMap.get("en") : result;
            }else{
                return paramsContent;
            }
        }else{
            return paramsContent;
        }
    }

    /**
     * Builds one descriptor for sApiList with keys funcType, apiName, apiDescription and
     * needEditText. A JSONException is only printed, and the partly filled object is still
     * returned and added to the list.
     */
    private JSONObject transformJson(String funcType, String apiName,String apiDescription,boolean needEditText){
        JSONObject json = new JSONObject();
        try {
            //对外包装的API类型
            json.put("funcType",funcType);
            //对外包装的API名称
            json.put("apiName",apiName);
            //按钮上显示的文本
            json.put("apiDescription",apiDescription);
            //是否需要弹出参数输入框供用户填写
            json.put("needEditText",needEditText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //业务接口参数转换到外接接口参数
    private SsjjHaiWaiParams convertFnParams(SsjjFNParams fnParams){
        // Object entries are put into the map returned by toObjMap, then string entries into the
        // map from toStrMap. A null input yields empty service params rather than null.
        SsjjHaiWaiParams hwParams = new SsjjHaiWaiParams();
        if(fnParams != null){
            hwParams.toObjMap().putAll(fnParams.mapObj());
            hwParams.toStrMap().putAll(fnParams.map());
        }
        return hwParams;
    }

    //外接接口参数转换到业务接口参数
    private SsjjFNParams convertSsjjHaiWaiParams(SsjjHaiWaiParams hwParams){
        // Reverse of convertFnParams: string entries go first, then object entries. A null input
        // yields empty SsjjFNParams, which getSdkData passes on to its listener.
        SsjjFNParams fnParams = new SsjjFNParams();
        if(hwParams != null){
            fnParams.map().putAll(hwParams.toStrMap());
            fnParams.mapObj().putAll(hwParams.toObjMap());
        }
        return fnParams;
    }

    //google 用户登陆
    private void googleServiceConnect(Activity activity, SsjjFNParams params, final SsjjFNListener listener){

    }

    //google 检查google gameService 是否连接
    private void googleServiceCheckConnect(Activity activity, SsjjFNParams params, final SsjjFNListener listener){

    }

    //google 断开google gameService
    private void googleServiceDisconnect(Activity activity, SsjjFNParams params, final SsjjFNListener listener){

    }


    //显示google 成就
    private void googleServiceShowAchievements(Activity activity, SsjjFNParams params, final SsjjFNListener listener){
    }


    //显示google排行榜
    private void googleServiceShowLeaderboards(Activity activity, SsjjFNParams params, final SsjjFNListener listener){

    }

    //google 解锁成就
    private void googleServiceUnLockAchievement(Activity activity, SsjjFNParams params, final SsjjFNListener listener){

    }

    //google 提交成绩
    private void googleServiceSubmitLeaderboardScore(Activity activity, SsjjFNParams params, final SsjjFNListener listener){

    }

}
