/*
 * The contract FNShare relies on: FNShare itself calls init, isSurport, getSurportList, checkShare
 * and share, while getIcon, getName and release are not called from FNShare.
 */
package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.List;

/**
 * A share implementation serving one or more share channels.
 */
public interface FNShareApi {
    boolean isSurport(String channel);

    List<String> getSurportList();

    Bitmap getIcon(String channel);

    String getName(String channel);

    void init(Activity activity);

    boolean checkShare(String channel);

    void share(Activity activity, String channel, FNShareItem item, FNShareListener listener);

    void release(Activity activity);
}
