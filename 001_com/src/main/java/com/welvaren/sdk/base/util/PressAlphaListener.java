/*
 * Touch listener that dims a view to 0.4 alpha while pressed and restores full opacity on up,
 * cancel or outside.
 */
package com.welvaren.sdk.base.util;

import android.view.MotionEvent;
import android.view.View;

class PressAlphaListener implements View.OnTouchListener { // 处理高亮度
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                v.setAlpha(1f);
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's click handling still runs.
        return false;
    }
}
