/*
 * Wraps a dialog or popup content view in a full-screen dim layer. OverlayWindowManager.addView
 * builds this layout with its callback, calls show, and adds it to the real WindowManager in place
 * of the content. Tapping the dim layer runs OverlayClickListener, which releases the callback's
 * OverlayWindowManager and so removes this layout. A back press is tracked from key down to key
 * up, and the up is handed to the callback's onBackPressed. Detaching from the window clears the
 * dim view and callback references.
 */
package com.welvaren.sdk.base.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

class OverlayLayout extends FrameLayout {
    private View dimView;
    /**
     * OverlayClickListener reads this to reach the OverlayWindowManager; reset sets it to null.
     */
    OverlayCallback callback;

    public OverlayLayout(Context context) {
        super(context);
    }

    OverlayLayout(Context context, OverlayCallback callback) {
        this(context);
        this.callback = callback;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 返回键：按下时开始跟踪，抬起时交给回调处理
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // With no dispatcher state there is nothing to track the press with, so default
            // handling applies.
            if (getKeyDispatcherState() == null) {
                return super.dispatchKeyEvent(event);
            }
            // Only the first down of a press starts tracking; repeated downs fall through to
            // default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
                // The down is consumed so that the matching up arrives as a tracked event.
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                // The up counts only if its down was tracked here and the press wasn't cancelled;
                // the callback's result decides whether the key is consumed.
                if (state != null && state.isTracking(event)
                        && !event.isCanceled() && callback != null) {
                    return callback.onBackPressed();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    /**
     * 显示遮罩层
     *
     * @param contentView 显示内容
     * @param params      layout parameters
     */
    public void show(View contentView, WindowManager.LayoutParams params) {

        // 点击遮罩层时移除弹窗
        dimView = new View(contentView.getContext());
        dimView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        //设置灰度
        dimView.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        dimView.setOnClickListener(new OverlayClickListener(this));
        this.addView(dimView);
        // add content view
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                params.height);
        // Content spans the width, takes its height from the window params and sits at the bottom.
        // The height is read here before OverlayWindowManager.addView widens those same params to
        // MATCH_PARENT.
        contentParams.gravity = Gravity.BOTTOM;
        contentView.setLayoutParams(contentParams);
        // Clickable content consumes taps on itself, so they don't fall through to the dim view
        // underneath and close the overlay.
        contentView.setClickable(true);
        this.addView(contentView);
    }

    public void reset() {
        dimView = null;
        callback = null;
    }
}
