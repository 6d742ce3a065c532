/*
 * build() links a PopupDialog to an OverlayWindowManager through the Installer. When the popup
 * installs its overlay, wrap creates the manager around the popup's original window manager and
 * stores it on the back callback; release asks that stored manager to let go. Without a back
 * listener, a default callback is used that dismisses the popup.
 */
package com.welvaren.sdk.base.ui.popup;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welvaren.sdk.base.ui.popup.widget.PopupDialog;

/**
 * Builds a PopupDialog over a dim mask: a tap on the mask closes it (the dismiss listener hears of
 * it), back goes to the back callback (the popup closes when there is none).
 */
public class PopupBuilder {

    private final Activity activity;
    private PopupWindow.OnDismissListener dismissListener;
    private OverlayCallback backListener;

    private PopupBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PopupBuilder create(Activity activity) {
        return new PopupBuilder(activity);
    }

    public PopupBuilder setDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public PopupBuilder setBackListener(OverlayCallback listener) {
        this.backListener = listener;
        return this;
    }

    public PopupDialog build() {
        // A one-element array lets the default callback reach the dialog, which is created after
        // the callback; it is filled in before build returns.
        final PopupDialog[] holder = new PopupDialog[1];
        final OverlayCallback callback = backListener != null ? backListener : new OverlayCallback() {
            @Override
            public boolean onBackPressed() {
                if (holder[0] != null) {
                    holder[0].dismiss();
                }
                // The default callback always reports back as handled.
                return true;
            }
        };
        PopupDialog dialog = new PopupDialog(activity, new PopupDialog.Installer() {
            @Override
            public WindowManager wrap(WindowManager original) {
                // Called from the popup's installOverlay on a show where the current manager is
                // not yet the overlay; each call makes a new manager and replaces the callback's
                // reference to it.
                OverlayWindowManager manager = new OverlayWindowManager(original, callback);
                callback.overlayWindowManager = manager;
                return manager;
            }

            @Override
            public void release() {
                // A release before any show finds no manager and does nothing.
                if (callback.overlayWindowManager != null) {
                    callback.overlayWindowManager.release();
                }
            }
        });
        holder[0] = dialog;
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }
}
