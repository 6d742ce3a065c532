/*
 * Loads a bitmap from the app's assets and, if one is decoded, shows it in a non-cancelable
 * full-screen dialog that a main-thread Handler dismisses after a fixed delay. The method returns
 * right after showing the dialog and does not wait for the splash to end.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows the platform's splash image, the asset SPLASH_ASSET, full screen for SPLASH_MILLIS.
 * Without that asset nothing is shown.
 */
public class SsjjFNSplashManager {
    public static final String SPLASH_ASSET = "fnsdk_splash.png";
    public static final long SPLASH_MILLIS = 2000;

    public static void showSplash(Activity activity) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = activity.getAssets().open(SPLASH_ASSET);
            // decodeStream returns null for data it cannot decode, which then ends the same way as
            // a missing asset.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.i("no splash: " + e.getMessage());
        } finally {
            // The stream is closed in every case, and a failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        if (bitmap == null) {
            return;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
        }
        // Non-cancelable, so the back key cannot close the splash early; only the delayed dismiss
        // does.
        dialog.setCancelable(false);
        dialog.show();
        // Posting to the main looper means the dismiss runs on the UI thread after SPLASH_MILLIS
        // (2000 ms).
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from dismiss is ignored, for example when the activity has
                // finished before the delay ran out.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        }, SPLASH_MILLIS);
    }
}
