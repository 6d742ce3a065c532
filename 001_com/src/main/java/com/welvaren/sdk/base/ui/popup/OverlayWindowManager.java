package com.welvaren.sdk.base.ui.popup;

import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 添加蒙层的WindowManager
 */

class OverlayWindowManager implements WindowManager {

    //原始的WindowManager
    private WindowManager delegate;

    //遮罩层
    OverlayLayout overlay;

    //callback
    OverlayCallback callback;

    /**
     * Constructor
     *
     * @param delegate delegate or parent
     * @param callback callback
     */
    OverlayWindowManager(WindowManager delegate, OverlayCallback callback) {
        // Only views that pass isOverlayTarget get an overlay; all other calls pass straight to
        // the delegate.
        this.delegate = delegate;
        this.callback = callback;
    }

    /**
     * Returns the display of the wrapped WindowManager.
     */
    @Override
    public Display getDefaultDisplay() {
        return delegate == null ? null : delegate.getDefaultDisplay();
    }

    /**
     * Immediately remove the given view from the window.
     *
     * @param view The view being removed.
     */
    @Override
    public void removeViewImmediate(View view) {

        // After release the delegate is null, so every call here becomes a no-op.
        if (delegate == null || view == null) {
            return;
        }

        //展示弹窗时,取出其父View
        if (isOverlayTarget(view) && null != overlay) {
            OverlayLayout overlayView = overlay;
            // A detached overlay is left as is and not reset. Before KitKat the attachment check
            // is unavailable, so removal always proceeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !overlayView.isAttachedToWindow()) {
                return;
            }
            delegate.removeViewImmediate(overlayView);
            // Reset drops the overlay's callback before the reference is cleared.
            overlay.reset();
            overlay = null;
            return;
        }

        delegate.removeViewImmediate(view);
    }

    /**
     * Add a new view; views that need an overlay are wrapped in one.
     *
     * @param view   the new view
     * @param params the layout parameters for the view
     */
    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {

        if (delegate == null || view == null) {
            return;
        }

        if (isOverlayTarget(view)) {
            // Only one overlay is tracked; adding another target replaces the reference without
            // removing the earlier window.
            overlay = new OverlayLayout(view.getContext(), callback);
            // params must be a WindowManager.LayoutParams, or this cast throws.
            overlay.show(view, (LayoutParams) params);
            // The overlay, not the target view, is the window the delegate holds.
            delegate.addView(overlay, fullscreenParams(params));
        } else {
            delegate.addView(view, params);
        }
    }

    /**
     * Modify the layout parameters of a view.
     *
     * @param view   the view to modify layout parameters
     * @param params the new layout parameters for the view
     */
    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {

        if (delegate == null || view == null) {
            return;
        }

        // Updates aimed at the target or at the overlay itself go to the overlay window.
        if ((isOverlayTarget(view) && overlay != null) || view == overlay) {
            delegate.updateViewLayout(overlay, fullscreenParams(params));
            return;
        }
        delegate.updateViewLayout(view, params);
    }

    /**
     * Remove the given view from the windowManager.
     *
     * @param view The view being removed.
     */
    @Override
    public void removeView(View view) {

        if (delegate == null || view == null) {
            return;
        }

        // Unlike removeViewImmediate, this path does not reset the overlay.
        if (isOverlayTarget(view) && overlay != null) {
            delegate.removeView(overlay);
            overlay = null;
            return;
        }

        delegate.removeView(view);
    }

    /**
     * 判断该View是否需要添加遮罩层
     */
    private boolean isOverlayTarget(View view) {
        return OverlayTargetChecker.isDialogView(view) || OverlayTargetChecker.isPopupView(view);
    }

    // 有回调时将窗口参数设为全屏
    private ViewGroup.LayoutParams fullscreenParams(ViewGroup.LayoutParams params) {
        LayoutParams lp = null;
        if (params instanceof LayoutParams) {
            lp = (LayoutParams) params;

            // Changes the caller's params in place and returns the same object; without a callback
            // they pass through untouched.
            if (callback != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        return params;
    }

    @Override
    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        if (delegate != null) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }
    }

    @Override
    public android.graphics.Region getCurrentImeTouchRegion() {
        return delegate == null ? null : delegate.getCurrentImeTouchRegion();
    }

    public void release() {
        try {
            if (overlay != null) {
                // Errors while removing are swallowed, so the fields below are always cleared.
                removeViewImmediate(overlay);
            }
        } catch (Exception e) {
            // 忽略移除失败
        }

        delegate = null;
        overlay = null;
        callback = null;
    }
}
