/*
 * Holds at most one share implementation, created by class name, and routes channel queries and
 * share requests to it, with empty or failing answers while it is absent.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's share entry point. init creates the share implementation named by SHARE_IMPL_CLASS
 * and initialises it; before that, or if it is missing, no channel is supported and share
 * fails.
 */
public class FNShare {
    public static final String SHARE_IMPL_CLASS = "com.lanvelor.fnsdk.share.facebook.FNShareImpl";

    private static FNShare sInstance;

    private FNShareApi mShareApi;

    private FNShare() {
    }

    public static synchronized FNShare getInstance() {
        if (sInstance == null) {
            sInstance = new FNShare();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        try {
            // Created only once; a later init only calls init again on it, and if the class was
            // missing the next init tries to load it again.
            if (mShareApi == null) {
                mShareApi = (FNShareApi) Class.forName(SHARE_IMPL_CLASS).newInstance();
            }
            mShareApi.init(activity);
        } catch (Throwable e) {
            LogUtil.e("share init failed: " + e);
        }
    }

    public List<String> getSurportList() {
        // Without an implementation a new empty list is returned, never null.
        return mShareApi == null ? new ArrayList<String>() : mShareApi.getSurportList();
    }

    public boolean isSurport(String channel) {
        return mShareApi != null && mShareApi.isSurport(channel);
    }

    public void share(Activity activity, String channel, FNShareItem item, FNShareListener listener) {
        // checkShare, not isSurport, decides whether a share may proceed; on refusal the listener
        // gets onFail with the item, and the implementation's share is not called.
        if (mShareApi == null || !mShareApi.checkShare(channel)) {
            if (listener != null) {
                listener.onFail(item, "unsupport share to " + channel);
            }
            return;
        }
        mShareApi.share(activity, channel, item, listener);
    }
}
