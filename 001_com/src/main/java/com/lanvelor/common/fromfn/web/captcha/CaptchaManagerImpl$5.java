package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog$CaptchaDialogListener;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

class CaptchaManagerImpl$5 implements CaptchaDialog$CaptchaDialogListener {
    final CaptchaManagerImpl outer;

    CaptchaManagerImpl$5(CaptchaManagerImpl outer) {
        this.outer = outer;
    }

    @Override
    public void onClickClose() {
        // Only reports the cancel. Dismissal is left to the dialog.
        if (outer.resultListener != null) {
            outer.resultListener.onVerifyCancel();
        }
    }

    @Override
    public void onDialogDismiss() {
        // Stops both timers so nothing reloads or closes a dialog that is already gone.
        outer.cancelReloadTimer();
        outer.cancelDialogCloseTimer();
        LogUtil.i("== dialog close ==");
    }

    @Override
    public void onTouchAction(long timeStamp, int type, int posType, boolean isOutOrBottom, long top, long left) {
        LogUtil.i("showTime:" + timeStamp + " clickTimes:" + type +
                " clickType：" + posType + " isOut:" + isOutOrBottom +
                " pointX:" + top + " pointY:" + left);
        // Values are forwarded unchanged, in the order received.
        CaptchaActionDataHelper.getInstance().addPoint(timeStamp, type, posType, isOutOrBottom, top, left);
    }

    @Override
    public void onCaptchaDialogSizeData(int w, int h, long x, long y) {
        LogUtil.i("w:" + w + " h:" + h + " dialogPointX：" + x + " dialogPointY:" + y);
        CaptchaActionDataHelper.getInstance().setCaptchaDialogSize(w, h, x, y);
    }
}
