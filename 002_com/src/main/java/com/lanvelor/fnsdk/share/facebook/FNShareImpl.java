/*
 * Provides the Facebook share channel for the share API. init records the activity and registers
 * one channel key, "facebook_moments", with its display name and icon, and the lookup methods
 * answer from those three collections. share rejects unregistered channels and null items through
 * the listener. It then has doShare map the item onto an FBShareDoc by share type and pass it to
 * the Facebook share call, whose callback reports success or failure to the same listener. init
 * must run before share, since the channel list is empty until then.
 */
package com.lanvelor.fnsdk.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.share.FNShareApi;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.core.share.ShareUtil;
import com.lanvelor.fnsdk.platform.FNAdapterHW;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.net.Welvaren;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * facebook分享
 */
public class FNShareImpl implements FNShareApi {
    // 分享到朋友圈
    public static String TO_moments = "facebook_moments";

    // 支持的分享渠道
    private final List<String> mSurportList = new ArrayList<String>();

    // 不同分享渠道的名字
    private final Map<String, String> mNames = new HashMap<String, String>();

    // 不同分享渠道的图标
    private final Map<String, Bitmap> mIcons = new HashMap<String, Bitmap>();

    // 是否已经初始化过分享接口
    private boolean hasInit = false;

    /**
     * Set by init and replaced by each accepted share call; share checks it for null only to log a
     * hint that init was never called.
     */
    private Activity mActivity = null;

    @Override
    public boolean isSurport(String channel) {
        return mSurportList.contains(channel);
    }

    @Override
    public List<String> getSurportList() {
        // Returns the live list rather than a copy, so a caller that modifies it changes what
        // isSurport reports.
        return mSurportList;
    }

    @Override
    public Bitmap getIcon(String channel) {
        return mIcons.get(channel);
    }

    @Override
    public String getName(String channel) {
        return mNames.get(channel);
    }

    private void reset() {
        mIcons.clear();
        mNames.clear();
        mSurportList.clear();
    }

    private void addSurportList(String channel, String name) {
        mSurportList.add(channel);
        mNames.put(channel, name);
        // The icon is loaded with mActivity, so init must assign the activity before any channel
        // is added.
        mIcons.put(channel, ShareUtil.getShareIcon(mActivity, channel));
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
        // Clearing first means repeated init calls leave one entry for the channel instead of
        // duplicates in the list.
        reset();
        addSurportList(TO_moments, "Facebook");
    }

    @Override
    public boolean checkShare(String channel) {
        // Always true; share itself checks the channel and the item.
        return true;
    }

    @Override
    public void share(Activity activity, final String channel, final FNShareItem item, final FNShareListener listener) {
        if (!isSurport(channel)) {
            // A null activity here means init never ran, which is also why the channel list is
            // empty.
            if (mActivity == null) {
                LogUtil.e("请先调用分享初始化接口 FNShare.getInstance().init(activity);");
            }
            if (null != listener) {
                listener.onFail(item, "unsupport share to " + channel);
            }

            return;
        }

        if (null == item) {
            if (null != listener) {
                // The item is null on this path, so the message ends with "null".
                listener.onFail(item, "param error, item = " + item);
            }

            return;
        }
        mActivity = activity;

        if (!hasInit) {
            hasInit = true;
        }

        // The boolean result of doShare is discarded; every failure is already reported through
        // the listener.
        doShare(activity, channel, item, listener);
    }

    private boolean doShare(Activity activity, final String channel, final FNShareItem item, final FNShareListener listener) {
        final FBShareDoc doc = new FBShareDoc();

        // Only "link" and "image" build a doc and go on, while "text" and "imageWithText" fail at
        // once; any other type, null included, reaches the share call with no doc fields set.
        String type = item.shareType;
        if ("link".equals(type)) {
            LogUtil.i("LINK");

            doc.name = item.title;
            doc.description = item.desc;
            doc.link = item.link;
        } else if ("image".equals(type)) {
            LogUtil.i("IMAGE");

            String imagePath = item.imagePath;
            // A null or empty path fails before the share call, so the listener gets one onFail
            // and no callback follows.
            if (TextUtils.isEmpty(imagePath)) {
                // 校验图片路径
                if (listener != null)
                    listener.onFail(item, "No imagePath!");

                return false;
            }

            doc.imageUrl = imagePath;
        } else if ("text".equals(type)) {
            LogUtil.i("TEXT");
            if (listener != null)
                listener.onFail(item, "Facebook not support share text!");

            return false;
        } else if ("imageWithText".equals(type)) {
            LogUtil.i("IMAGE_WITH_TEXT");
            if (listener != null)
                listener.onFail(item, "Not support share image with text!");

            return false;
        }

        LogUtil.i("imageUrl: " + doc.imageUrl);
        // Uses the static callback manager held by the platform adapter; the result arrives later
        // through the anonymous callback, not through this method's return value.
        Welvaren.getInstance().shareToFB(activity, doc, FNAdapterHW.mCallbackManager, new FBShareCallback() {
            // 当成功的时候触发
            @Override
            public void onShareSuccess() {
                if (null != listener) {
                    listener.onSucceed(item);
                }
            }

            // 当失败的时候触发
            @Override
            public void onShareFail() {
                if (null != listener) {
                    listener.onFail(item, "share failed");
                }
            }
        });

        // True only means the share was started, not that it succeeded.
        return true;
    }

    private static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            appName = applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    @Override
    public void release(Activity activity) {

    }

}
