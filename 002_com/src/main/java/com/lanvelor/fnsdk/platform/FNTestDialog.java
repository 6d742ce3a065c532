/*
 * A test dialog for an SDK. Each button tag is routed to a call on one of two SDK entry points,
 * and the results come back as toasts or log lines. Most handlers read their arguments from the
 * labelled edit texts that `setEditTextList` builds. They then call either
 * `SsjjFNSpecial`/`SsjjFNSDK` with `SsjjFNParams` and an `SsjjFNListener`, or the static
 * `FNSDK.invoke` with `FNParam` and an `FNBack`. Some edit texts are shared between handlers: the
 * three image pickers write the resulting path into `mInputImagePath`, and the crop handler reads
 * it from there. The same event-name, role, server and star-limit fields feed several different
 * calls.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.demo.FNBaseTestDialog;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import java.util.ArrayList;

import org.json.JSONObject;

public class FNTestDialog extends FNBaseTestDialog{
    /**
     * Log tag used with `android.util.Log`. Some handlers log through `LogUtil` instead, so not
     * every message from this dialog carries this tag.
     */
    private final String tag = "fnsdk";
    private TestEditText mAmountEdit;
    private TestEditText mPurchaseOrderId;
    /**
     * Event name shared by four handlers (`eventLog`, `logEventLog`, `eventFBLog`, `eventAFLog`).
     * They differ only in the parameter key and the API name they send.
     */
    private TestEditText mEventLogNameEdit;
    private TestEditText mRoleName;
    private TestEditText mRoleId;
    private TestEditText mServerId;
    private TestEditText mTranslateContent;

    private TestEditText mOutputImagePath;
    /**
     * Shared image path. The camera, local and crop pickers overwrite it with their output path,
     * and `pickImageFromCrop` refuses to run while it is empty. So a pick must come before a crop.
     */
    private TestEditText mInputImagePath;

    /**
     * The crop aspect and output sizes default to empty strings and are passed to the SDK exactly
     * as typed, with no parsing or range check here.
     */
    private TestEditText mCropAsceptW;
    private TestEditText mCropAsceptH;
    private TestEditText mCropOutputW;
    private TestEditText mCropOutputH;

    /**
     * Width and height are joined as "W*H" for the upload call. With the defaults, this gives
     * "100*100".
     */
    private TestEditText mUploadImageW;
    private TestEditText mUploadImageH;

    private TestEditText mHFGameId;
    private TestEditText mHFGameMode;
    private TestEditText mHFGameChapter;
    /**
     * Star limit read by both `storePraiseGuide` and `storeGuide`, which send it under the same
     * key through different entry points.
     */
    private TestEditText mLimitRate;
    private TestEditText mProductId;

    /**
     * Free-text type passed to `hw_api_getSdkData` under `hw_param_extra_data_type`; an empty
     * value is sent unchanged.
     */
    private TestEditText mExtraDataType;

    /**
     * Every handler casts the inherited `context` to `Activity`, so this dialog must be created
     * with an Activity; any other Context fails with `ClassCastException` at the first button
     * press.
     */
    public FNTestDialog(Context context) {
        super(context);
    }

    @Override
    protected ArrayList<JSONObject> getApiList() {
        // Hands the base dialog the static API list held by `FNSpecialAdapterHW` instead of
        // building one here.
        return FNSpecialAdapterHW.sApiList;
    }

    @Override
    protected void setEditTextList() {
        // Each field is created with a label, the value 16 and a default text; the default is what
        // `getValue()` yields when the tester changes nothing (for example "666" for the amount).
        mAmountEdit = getDialogEditText("设置充值回传金额，默认为：666", 16, "666");
        mPurchaseOrderId = getDialogEditText("设置充值回传orderId，默认为：10010101", 16, "10010101");
        mEventLogNameEdit = getDialogEditText("设置自定义事件名称，默认为：CustomEvent", 16, "CustomEvent");
        mRoleId = getDialogEditText("设置角色Id，默认为：99990001", 16, "99990001");
        mRoleName = getDialogEditText("设置角色名称，默认为：全能战士", 16, "全能战士");
        mServerId = getDialogEditText("设置服Id，默认为：999", 16, "999");
        mTranslateContent = getDialogEditText("翻译文本，默认为：hello world", 16, "hello world");
        mOutputImagePath = getDialogEditText("输出图片路径，默认为：/storage/emulated/0/picture.jpg", 16, "/storage/emulated/0/picture.jpg");
        // The input image path starts empty, so cropping is blocked until a pick succeeds or a
        // path is typed in.
        mInputImagePath = getDialogEditText("输入图片路径，裁剪接口中使用（必填）", 16, "");
        mCropAsceptW = getDialogEditText("裁剪框比例，宽", 16, "");
        mCropAsceptH = getDialogEditText("裁剪框比例，高", 16, "");
        mCropOutputW = getDialogEditText("输出尺寸，宽", 16, "");
        mCropOutputH = getDialogEditText("输出尺寸，高", 16, "");
        mUploadImageW = getDialogEditText("上传图片尺寸，宽", 16, "100");
        mUploadImageH = getDialogEditText("上传图片尺寸，高", 16, "100");

        mHFGameId = getDialogEditText("HF游戏id", 16, "");
        mHFGameMode = getDialogEditText("HF游戏模式", 16, "");
        mHFGameChapter = getDialogEditText("HF游戏关卡数", 16, "");
        mLimitRate = getDialogEditText("评价引导弹窗自定义限制星数", 16, "");
        mProductId = getDialogEditText("商品id",16,"");
        mExtraDataType = getDialogEditText("额外获取信息类型",16,"");
    }

    @Override
    protected View.OnClickListener getBtnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "onClick");

                // Views without a tag are ignored, and the tag must be a String or the cast below
                // throws.
                if(v.getTag() == null)
                    return;

                String funcName = (String)v.getTag();
                Log.i(tag, "click funcName: " + funcName);

                // Dispatch is a chain of exact string matches on the tag; a tag that matches none
                // of the branches does nothing.
                if("hw_api_bindTempAccount".equals(funcName)) {
                    bindTempAccount();
                }
                else if("hw_api_uploadHeadImage".equals(funcName)) {
                    uploadHeadImage();
                }
                else if("hw_api_pickImageFromCamera".equals(funcName)) {
                    pickImageFromCamera();
                }
                else if("hw_api_pickImageFromLocal".equals(funcName)) {
                    pickImageFromLocal();
                }
                else if("hw_api_pickImageFromCrop".equals(funcName)) {
                    pickImageFromCrop();
                }
                else if("hw_api_getHeadImage".equals(funcName)) {
                    getHeadImage();
                }
                else if("hw_api_getFBFriendList".equals(funcName)) {
                    getFBfriendsList();
                }
                else if("hw_api_inviteFBfriends".equals(funcName)) {
                    inviteFBfriends();
                }
                else if("hw_api_getFBUserInfo".equals(funcName)) {
                    getFBUserInfo();
                }else if("hw_api_storePraiseGuide".equals(funcName)){
                    storePraiseGuide();
                }else if("storeGuide".equals(funcName)){
                    storeGuide();
                }else if("hw_api_getFBfriendListWithAppInstall".equals(funcName)){
                    getFBfriendListWithAppInstall();
                }else if("hw_api_logPaySuccess".equals(funcName)){
                    logPaySuccess();
                }else if("hw_api_selectLanguage".equals(funcName)){
                    selectLanguage();
                }
                else if("hw_api_isRewardedVideoAvailable".equals(funcName)){
                    api_isRewardedVideoAvailable();
                }else if("hw_api_showRewardedVideo".equals(funcName)){
                    api_showRewardedVideo();
                }else if("hw_api_logFinishGuide".equals(funcName)){
                    api_logFinishGuide();
                }else if("hw_api_loginServerLog".equals(funcName)){
                    api_loginServerLog();
                }
                else if("hw_api_facebookShareAndLike".equals(funcName)){
                    api_facebookShareAndLike();
                }
                else if("hw_api_eventLog".equals(funcName)){
                    api_logEventLog();
                }
                else if("hw_api_logEventLog".equals(funcName)){
                    api_logEventLog2();
                }
                else if("hw_api_eventFBLog".equals(funcName)){
                    api_logFBEventLog();
                }
                else if("hw_api_eventAFLog".equals(funcName)){
                    api_logAFEventLog();
                }
                else if("hw_api_logRoleLoginLog".equals(funcName)){
                    api_logRoleLogin();
                }
                else if("hw_api_translateContent".equals(funcName)){
                    api_translateContent();
                }
                else if("hw_api_getSdkData".equalsIgnoreCase(funcName)){
                    getSdkData();
                }
                else if("hw_api_cfgData".equalsIgnoreCase(funcName)){
                    getCfgData();
                }
                else if("hw_api_getFNDeviceId".equalsIgnoreCase(funcName)){
                    getFNDeviceId();
                }
                else if("hw_api_getHFGameInfo".equals(funcName)){
                    getHFGameInfo();
                }
                else if ("hw_api_showHFGame".equals(funcName)) {
                    showHFGame();
                }
                else if ("hw_api_getPurchaseProductCurrencyCode".equals(funcName)) {
                    getPurchaseProductCurrencyCode();
                }
            }
        };
    }

    private void getFNDeviceId() {
        // Reads a stored value synchronously from `FNInfo` under the key "hwDeviceId"; no SDK call
        // or callback is involved.
        String deviceId2 = FNInfo.getValue("hwDeviceId");
        LogUtil.i("deviceId2:"+ deviceId2);
        Utils.toast((Activity) context,"hwDeviceId:"+deviceId2);
    }

    private void getCfgData(){
        // The call is made only when the SDK reports support for "getCfgData"; otherwise the
        // button silently does nothing.
        if (SsjjFNSDK.getInstance().isSurportFunc("getCfgData")) {
            SsjjFNSDK.getInstance().invoke((Activity) context, "getCfgData", null, new SsjjFNListener(){
                @Override
                public void onCallback(int i, String s, SsjjFNParams ssjjFNParams) {
                    // Here success is result code 0, while the `SsjjFNSpecial` handlers below
                    // treat 1 as success.
                    if(i == 0){ //success
                        Utils.toast((Activity) context,"getCfgData返回:"+ ssjjFNParams.toJson());
                        LogUtil.i("getCfgData返回:" +ssjjFNParams.toJson());
                    }else{
                        Utils.toast((Activity) context,"获取失败");
                    }
                }
            });
        }
    }

    private void getSdkData() {
        FNParam param = new FNParam();
        // Goes through the static `FNSDK` entry point, so arguments are an `FNParam` and the
        // result arrives in an `FNBack`.
        param.put("hw_param_extra_data_type",mExtraDataType.getValue());

        FNSDK.invoke("hw_api_getSdkData", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String resultMsg, FNParam data) {
                // Only code 1 is handled, and any other code produces no feedback.
                if(resultCode == 1){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Five values are read from the result by key and concatenated into
                            // one toast; a key missing from the result appears as whatever
                            // `FNParam.get` returns for it.
                            String osVersion = data.get("hw_param_osVersion");
                            String advertistingId = data.get("hw_param_advertisingId");
                            String afuid = data.get("hw_param_afuid");
                            String firebaseToken = data.get("hw_param_firebaseToken");
                            String appInstanceId = data.get("hw_param_appInstanceId");
                            Utils.toast((Activity) context,"osVersion = " + osVersion +", advertistingId = " + advertistingId+", afuid = " + afuid
                                                     +", firebaseToken = " + firebaseToken +", appInstanceId = " + appInstanceId);
                        }
                    });
                }
            }
        });

    }
    private void bindTempAccount() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_bindTempAccount", null, new SsjjFNListener() {

            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                // Code 1 is success and code 0 is failure; any other code is ignored without a log
                // or toast.
                if(resultCode == 1) {
                    String userName = data.get("hw_param_bind_username");
                    String timestamp = data.get("hw_param_bind_timestamp");
                    String suid = data.get("hw_param_bind_suid");
                    String suidSignStr = data.get("hw_param_bind_suidSignStr");

                    // the signature is a credential, so only its presence is logged
                    Log.i(tag, "bind success, userName: " + userName + " , timestamp: " + timestamp + " , suid: " + suid + " , suidSignStr: " + (TextUtils.isEmpty(suidSignStr) ? suidSignStr : "***"));
                    Utils.toast(((Activity)context),"bind success");
                }
                else if(resultCode == 0) {
                    Log.i(tag, "bind failure: " + resultMsg);
                    Utils.toast(((Activity)context),"bind failure");
                }
            }
        });
    }

    //上传图片，先从相册选择图片，再上传
    private void uploadHeadImage() {

        SsjjFNParams params = new SsjjFNParams();
        // A two-step chain: it first opens the local picker and, only if that returns code 1,
        // uploads the picked file from inside the picker's callback.
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_pickImageFromLocal", params, new SsjjFNListener() {
            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                if(resultCode == 1) {

                    // The path produced by the picker is read from the first result and becomes
                    // the upload source.
                    String imagePath = data.get("hw_param_local_outputPath");
                    SsjjFNParams params = new SsjjFNParams();
                    params.put("hw_param_imagePath", imagePath);
                    params.put("hw_param_imageIsCompress", "true");
                    // The custom size is built from the two size fields, for example W "100" and H
                    // "100" give "100*100".
                    params.put("hw_param_imageCustomSize", mUploadImageW.getValue() + "*" + mUploadImageH.getValue());
                    params.put("hw_param_imageType","1");

                    // The nested call receives a fresh parameter set that shadows the outer
                    // `params`; a failed or cancelled pick never reaches this point.
                    SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_uploadHeadImage", params, new SsjjFNListener() {
                        @Override
                        public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                            if(resultCode == 1) {
                                String imageId = data.get("hw_param_imageId");
                                String imageUrl = data.get("hw_param_imageUrl");

                                LogUtil.i("upload success，imageId: " + imageId + " , imageUrl: " + imageUrl);

                                Utils.toast(((Activity)context),"upload success");
                            }
                            else if(resultCode == 0) {
                                LogUtil.i("upload failure: " + resultMsg);
                                Utils.toast(((Activity)context),"upload failure");
                            }
                        }
                    });

                }
            }
        });
    }

    //使用相机拍照，获取图片
    private void pickImageFromCamera() {
        SsjjFNParams params = new SsjjFNParams();
        // The camera writes its photo to the path from `mOutputImagePath`, which defaults to
        // "/storage/emulated/0/picture.jpg".
        params.put("hw_param_camera_outputPath", mOutputImagePath.getValue());
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_pickImageFromCamera", params, new SsjjFNListener() {
            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                if(resultCode == 1) {
                    LogUtil.i("pickImageFromCamera success");

                    String imagePath = data.get("hw_param_camera_outputPath");
                    LogUtil.i("image path = " + imagePath);
                    // Storing the returned path makes this photo the source for a later crop.
                    mInputImagePath.setText(imagePath);
                    Utils.toast(((Activity)context),"take photo success, pimage path = " + imagePath);
                }
                else if(resultCode == 0) {
                    LogUtil.i("pickImageFromCamera failure: " + resultMsg);
                }
            }
        });
    }

    //从相册中获取图片
    private void pickImageFromLocal() {
        SsjjFNParams params = new SsjjFNParams();
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_pickImageFromLocal", params, new SsjjFNListener() {
            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                if(resultCode == 1) {
                    LogUtil.i("pickImageFromLocal success");

                    String imagePath = data.get("hw_param_local_outputPath");
                    LogUtil.i("local image path = " + imagePath);
                    // As with the camera, the picked path replaces the crop source.
                    mInputImagePath.setText(imagePath);
                    Utils.toast(((Activity)context),"pick local image success,image path = " + imagePath);

                }
                else if(resultCode == 0) {
                    LogUtil.i("pickImageFromLocal failure: " + resultMsg);
                }
            }
        });
    }

    //裁剪图片
    private void pickImageFromCrop() {

        // Guard that stops the crop when no source path is set, either by typing one or by a
        // successful pick.
        if(TextUtils.isEmpty(mInputImagePath.getValue())) {
            Utils.toast(((Activity)context),"请先选择图片");

            return;
        }

        SsjjFNParams params = new SsjjFNParams();
        // The output path field is shared with the camera picker, so by default a crop and a photo
        // target the same file.
        params.put("hw_param_imagePath", mInputImagePath.getValue());
        params.put("hw_param_crop_outputPath", mOutputImagePath.getValue());
        params.put("hw_param_crop_aspectW", mCropAsceptW.getValue());
        params.put("hw_param_crop_aspectH", mCropAsceptH.getValue());
        params.put("hw_param_crop_outputW", mCropOutputW.getValue());
        params.put("hw_param_crop_outputH", mCropOutputH.getValue());

        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_pickImageFromCrop", params, new SsjjFNListener() {
            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                if(resultCode == 1) {
                    LogUtil.i("pickImageFromCrop success");

                    String imagePath = data.get("hw_param_crop_outputPath");
                    LogUtil.i("crop image path = " + imagePath);
                    // The cropped file becomes the new source, so pressing crop again crops the
                    // previous result.
                    mInputImagePath.setText(imagePath);
                    Utils.toast(((Activity)context),"crop image success, image path = " + imagePath);
                }
                else if(resultCode == 0) {
                    LogUtil.i("pickImageFromCrop failure: " + resultMsg);
                }
            }
        });
    }

    //自己保存的头像，传的是头像id，需要通过id获取头像
    private void getHeadImage() {

        SsjjFNParams params = new SsjjFNParams();
        // The image id sent is the fixed value "999"; no field in the dialog supplies it.
        params.put("hw_param_imageId", "999");

        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getHeadImage", params, new SsjjFNListener() {
            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {

                if(resultCode == 1) {
                    Log.i(tag, "getHeadImage success");

                    data.getObj("hw_param_imageData");

                }
                else if(resultCode == 0) {
                    Log.i(tag, "getHeadImage failure: " + resultMsg);
                }
            }
        });
    }

    //获取Facebook好友列表
    private void getFBfriendsList() {

        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getFBFriendList", null, new SsjjFNListener() {

            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                if(resultCode == 1) {
                    // On success the result must carry a list of parameter sets under this key;
                    // the cast is unchecked, and each element is read field by field.
                    ArrayList<SsjjFNParams> friendList = (ArrayList<SsjjFNParams>)data.getObj("hw_param_fb_friendlist");
                    for(SsjjFNParams param : friendList) {
                        String id = param.get("hw_param_fb_friend_id");
                        String fbName = param.get("hw_param_fb_friend_fbName");
                        String imageUrl = param.get("hw_param_fb_friend_imageUrl");
                        String userId = param.get("hw_param_fb_friend_userId");
                        String userName = param.get("hw_param_fb_friend_userName");

                        Log.i(tag, "id: " + id + " ,fbName: " + fbName + " ,imageURL: " + imageUrl + " ,userId: " + userId + " ,userName" + userName);
                    }

                    Log.i(tag, "getFriendList success");
                }
                else if(resultCode == 0) {
                    Log.i(tag, "getFriendList failure: " + resultMsg);
                    Toast.makeText(context,"getFriendList failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //邀请Facebook好友
    private void inviteFBfriends() {
        ArrayList<String> facebookUserIds = new ArrayList<>();
        facebookUserIds.add("");

        SsjjFNParams params = new SsjjFNParams();
        // The id list is passed as an object, while the invitation text is sent as a plain string
        // under its own key.
        params.putObj("hw_param_idsToInvite", facebookUserIds);
        params.put("hw_param_inviteDoc", "你好啊，测试FB邀请好友。");

        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_inviteFBfriends", params, new SsjjFNListener() {
            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {

                if(resultCode == 1) {
                    Log.i(tag, "invite fbfriend success");
                }
                else if(resultCode == 0) {
                    Log.i(tag, "invite fbfriend failure: " + resultMsg);
                    Toast.makeText(context,"invite failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void getFBUserInfo() {

        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_fb_user_id", "");
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getFBUserInfo", params, new SsjjFNListener() {
            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                if(resultCode == 1) {
                    String id = data.get("hw_param_fb_user_id");
                    String imageUrl = data.get("hw_param_fn_user_imageUrl");
                    String name = data.get("hw_param_fn_user_name");

                    Log.i(tag, "getUserInfo success");

                    Log.i(tag, "id: " + id);
                    Log.i(tag, "imageUrl: " + imageUrl);
                    Log.i(tag, "name: " + name);
                }
                else if(resultCode == 0) {
                    Log.i(tag, "getUserInfo failure: " + resultMsg);
                    Toast.makeText(context,"getUserInfo failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void storePraiseGuide() {

        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_limitRate", mLimitRate.getValue());
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_storePraiseGuide", params, new SsjjFNListener() {
            @Override
            public void onCallback(int i, String resultMsg, SsjjFNParams ssjjFNParams) {
                // Code 1 shows the success toast and code 0 the failure toast; other codes only
                // return silently.
                if(i == 1) {
                    Log.i(tag, "success");
                    Utils.toast((Activity)context,"评价成功");
                }
                else if(i == 0) {
                    Log.i(tag, "failure: " + resultMsg);
                    Utils.toast((Activity)context,"评价失败");
                }
            }
        });
    }

    private void storeGuide() {
        FNParam params = new FNParam();
        params.put("hw_param_limitRate", mLimitRate.getValue());

        // This is the `FNSDK` form of the rating prompt and sends the same `hw_param_limitRate`
        // key as `storePraiseGuide`.
        FNSDK.invoke("storeGuide", params, new FNBack() {
            @Override
            public void onBack(int resultCode, String resultMsg, FNParam data) {
                if(resultCode == 1) {
                    Log.i(tag, "success");
                    Utils.toast((Activity)context,"评价成功");
                }
                else if(resultCode == -1) {
                    Log.i(tag, "failure: " + resultMsg);
                    Utils.toast((Activity)context,"评价失败");
                }
            }
        });
    }

    //获取已经装应用的好友列表
    private void getFBfriendListWithAppInstall(){
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getFBfriendListWithAppInstall", null, new SsjjFNListener() {

            @Override
            public void onCallback(int resultCode, String resultMsg, SsjjFNParams data) {
                if(resultCode == 1) {
                    // Same parsing as `getFBfriendsList`, but it reads the result of the
                    // installed-app friend API.
                    ArrayList<SsjjFNParams> friendList = (ArrayList<SsjjFNParams>)data.getObj("hw_param_fb_friendlist");
                    for(SsjjFNParams param : friendList) {
                        String id = param.get("hw_param_fb_friend_id");
                        String fbName = param.get("hw_param_fb_friend_fbName");
                        String imageUrl = param.get("hw_param_fb_friend_imageUrl");
                        String userId = param.get("hw_param_fb_friend_userId");
                        String userName = param.get("hw_param_fb_friend_userName");

                        Log.i(tag, "id: " + id + " ,fbName: " + fbName + " ,imageURL: " + imageUrl + " ,userId: " + userId + " ,userName" + userName);
                    }

                    Log.i(tag, "getFriendList success");
                }
                else if(resultCode == 0) {
                    Log.i(tag, "getFriendList failure: " + resultMsg);
                    Toast.makeText(context,"getFriendList failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //付费成功回传
    private void logPaySuccess(){
        SsjjFNParams params = new SsjjFNParams();
        // With the defaults, the amount "666" and order id "10010101" are sent, both as strings.
        params.put("hw_param_log_money", mAmountEdit.getValue());

        params.put("hw_param_order_id", mPurchaseOrderId.getValue());

        // No listener is passed, so this and the other logging calls are fire-and-forget with no
        // result shown.
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logPaySuccess", params, null);
    }

    //选择语言
    private void selectLanguage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // These are the labels shown in the chooser; the index of the tapped entry selects the
        // code in the switch below.
        String []selectLanguageArr = {"cn","th","en","vn","pt","ar","tr","in","fr","de","es"};
        builder.setTitle("ok").setItems(selectLanguageArr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                    LogUtil.i("select which: "+which);

                    String languageType = "";

                // The code sent comes from this switch on the position, not from the label array.
                // For example, tapping index 7 sends "id", and tapping 0 sends "cn".
                switch (which) {
                case 0:
                    languageType = "cn";
                    break;
                case 1:
                    languageType = "th";
                    break;
                case 2:
                    languageType = "en";
                    break;
                case 3:
                    languageType = "vn";
                    break;
                case 4:
                    languageType = "pt";
                    break;
                case 5:
                    languageType = "ar";
                    break;
                case 6:
                    languageType = "tr";
                    break;
                case 7:
                    languageType = "id";
                    break;
                case 8:
                    languageType = "fr";
                    break;
                case 9:
                    languageType = "de";
                    break;
                case 10:
                    languageType = "es";
                    break;
                }

                // The chosen code is sent with no listener, so the dialog gives no confirmation of
                // the change.
                SsjjFNParams params = new SsjjFNParams();
                params.put("hw_param_language_type",languageType);
                SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_selectLanguage", params, null);
            }
        }).show();
    }

    private void api_isRewardedVideoAvailable() {
        // Any code other than 1, including failures, is logged as "video not available".
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_isRewardedVideoAvailable", null, new SsjjFNListener(){
            @Override
            public void onCallback(int i, String s, SsjjFNParams ssjjFNParams) {
                if(i == 1){
                    Log.i(tag,"video available");
                }
                else{
                    Log.i(tag,"video not available");
                }
            }
        });
    }

    private void api_showRewardedVideo() {

    }

    //新手引导完成
    private void api_logFinishGuide() {
        SsjjFNParams params = new SsjjFNParams();
        // The guide content id is the fixed text "xxxx" rather than a field value.
        String guideText = "xxxx";
        params.put("hw_param_logFinishGuide_contentId",guideText);
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logFinishGuide", params, null);
    }

    // 登录游戏服
    private void api_loginServerLog() {
        SsjjFNParams params = new SsjjFNParams();
        // Uses the server id field, which defaults to "999" and is also read by the Facebook share
        // call.
        params.put("hw_param_log_serverId", mServerId.getValue());
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_loginServerLog", params, null);
    }

    // 角色登录
    private void api_logRoleLogin() {
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_log_roleName", mRoleName.getValue());
        // Role name and id default to "全能战士" and "99990001"; the id field is shared with the
        // Facebook share call.
        params.put("hw_param_log_roleId", mRoleId.getValue());

        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logRoleLoginLog", params, null);
    }

    //自定义事件
    private void api_logEventLog() {
        SsjjFNParams params = new SsjjFNParams();
        String eventName = mEventLogNameEdit.getValue();
        // Sends the event name under `hw_param_log_eventName` to `hw_api_eventLog`;
        // `api_logEventLog2` uses a different key and API.
        params.put("hw_param_log_eventName",eventName);
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_eventLog", params, null);
    }

    //自定义事件
    private void api_logEventLog2() {
        SsjjFNParams params = new SsjjFNParams();
        String eventName = mEventLogNameEdit.getValue();
        // Same event name, but it is sent under the key `hw_param_logEventName` to
        // `hw_api_logEventLog`.
        params.put("hw_param_logEventName",eventName);
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logEventLog", params, null);
    }

    //自定义事件 AF
    private void api_logAFEventLog() {
        SsjjFNParams params = new SsjjFNParams();
        String eventName = mEventLogNameEdit.getValue();
        // AppsFlyer variant that sends the shared event name under `hw_param_AF_eventName`.
        params.put("hw_param_AF_eventName", eventName);
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_eventAFLog", params, null);
    }

    //自定义事件 FB
    private void api_logFBEventLog() {
        SsjjFNParams params = new SsjjFNParams();
        String eventName = mEventLogNameEdit.getValue();
        // Facebook variant that sends the shared event name under `hw_param_FB_eventName`.
        params.put("hw_param_FB_eventName", eventName);
        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_eventFBLog", params, null);
    }

    //facebook 分享
    private void api_facebookShareAndLike() {

        SsjjFNParams params = new SsjjFNParams();
        // The role id and server id reuse the fields read by the role-login and server-login logs.
        params.put("hw_param_fb_roleId", mRoleId.getValue());
        params.put("hw_param_fb_serverId", mServerId.getValue());

        SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_facebookShareAndLike", params, new SsjjFNListener(){

            @Override
            public void onCallback(int i, String s, SsjjFNParams schParams) {
                // Any code other than 1 is shown as a share failure.
                if(i == 1) { //share success
                    Utils.toast((Activity) context,"分享成功");
                } else { //share failed
                    Utils.toast((Activity) context,"分享失败");
                }
            }
        });
    }

    //翻译文本
    private void api_translateContent (){

        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_translate_content",mTranslateContent.getValue());

        // The text to translate comes from `mTranslateContent`, which defaults to "hello world".
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_translateContent", params, new SsjjFNListener() {
            @Override
            public void onCallback(int i, String s, SsjjFNParams ssjjFNParams) {
                if(i == 1) {
                    // On success the translated text is taken from the callback's message string,
                    // not from the returned parameters.
                    Utils.toast((Activity)context, s);
                }
                else{
                    Utils.toast((Activity)context,"翻译失败");
                }
            }
        });
    }


    private void getHFGameInfo() {
        // Sends an empty `FNParam`, so this query needs no input.
        FNSDK.invoke("hw_api_getHFGameInfo", new FNParam(), new FNBack() {
            @Override
            public void onBack(int resultCode, String resultMsg, FNParam data) {
                if(resultCode == 1) {
                    // On success the game info string is shown as is; on any other code the SDK's
                    // message is shown instead.
                    String gameInfo = data.get("hw_param_hFGameInfo");
                    Utils.toast((Activity)context, gameInfo);
                }
                else{
                    Utils.toast((Activity)context, resultMsg);
                }
            }
        });
    }

    private void showHFGame() {
        FNParam params = new FNParam();
        // The three values are taken from fields that default to empty and are sent without any
        // check.
        params.put("hw_param_hFGameId", mHFGameId.getValue());
        params.put("hw_param_hFGameMode", mHFGameMode.getValue());
        params.put("hw_param_hFGameChapter", mHFGameChapter.getValue());

        FNSDK.invoke("hw_api_showHFGame", params, new FNBack() {
            @Override
            public void onBack(int i, String s, FNParam data) {
                // A code of -1 shows the SDK's message as an error.
                if(i == -1){
                    Utils.toast((Activity)context, s);
                }
                // codes 101-108 are ignored, 109 reports the exit info
                else if(i == 109) {
                    // Code 109 shows the exit information carried in the result.
                    String exitMsg = data.get("hw_param_hFGameExitInfo");
                    Utils.toast((Activity) context, exitMsg);
                }
            }
        });
    }


    private void getPurchaseProductCurrencyCode() {
        FNParam params = new FNParam();
        // The product id field defaults to empty, so by default the query is sent with an empty
        // id.
        params.put("hw_param_product_id",mProductId.getValue());

        FNSDK.invoke("hw_api_getPurchaseProductCurrencyCode", params, new FNBack() {
            @Override
            public void onBack(int i, String s, FNParam data) {
                // Code 1 shows the currency code read from the result, and any other code shows a
                // generic failure toast.
                if(i == 1) {
                    String currencyCode = data.get("hw_param_product_currency_code");
                    Utils.toast((Activity)context, "获取到的币种：" + currencyCode);
                }
                else{
                    Utils.toast((Activity)context, "获取币种失败");
                }
            }
        });
    }
}
