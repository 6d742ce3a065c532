/*
 * The two show overloads serve the two PraiseStrategy paths: the listener form opens the store and
 * the callback form shows the rating panel. The store form tries the market: link first and falls
 * back to the https page only when no activity takes it. It reports code 0 on launch and 1 when
 * the fallback also fails. The rating dialog cannot be cancelled with back or an outside tap, so
 * it closes only through RatingView's score or cancel, and each of these dismisses it before
 * passing the result on.
 */
package com.welvaren.sdk.base.priase.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.priase.prompt.RatingView;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.utils.Ut;

/**
 * Google Play: the store prompt opens the app's page in the Play Store (or its web page when the
 * store app is missing); the rating panel is RatingView in a dialog.
 */
public class GooglePraiseStrategy implements PraiseStrategy {

    @Override
    public void refresh(Context context) {
        // Nothing to load: the store page needs only the app's package name.
    }

    @Override
    public void show(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        String pkg = context.getPackageName();
        try {
            // The market: link opens the Play Store app; startActivity throws
            // ActivityNotFoundException when nothing handles it, which triggers the web fallback.
            openStore(context, "market://details?id=" + pkg);
        } catch (ActivityNotFoundException e) {
            try {
                openStore(context, "https://play.google.com/store/apps/details?id=" + pkg);
            } catch (Exception e2) {
                Ut.base_exception("StorePraise", e2);
                if (listener != null) listener.onCallback(1, "praise fail", null);
                return;
            }
        }
        // Code 0 means the store page was launched, not that the player rated.
        if (listener != null) listener.onCallback(0, "praise suc", null);
    }

    private void openStore(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void show(Context context, SsjjHaiWaiParams params, final RatingCallback callback) {
        final Dialog dialog = DialogFactory.create(context);
        dialog.setCancelable(false);
        RatingView view = RatingView.create(context, new RatingCallback() {
            @Override
            public void onScore(String score) {
                // Dismissed before the caller hears the result, so the caller can open another
                // dialog right away.
                dialog.dismiss();
                if (callback != null) callback.onScore(score);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if (callback != null) callback.onCancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
