package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager$Event;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager$EventName;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

/**
 * Bridges JS page events to the dialog, the result listener and the action data helper.
 */
class CaptchaManagerImpl$4 implements FuncCaptcha$FuncCaptchaListener {
    final CaptchaManagerImpl outer;

    CaptchaManagerImpl$4(CaptchaManagerImpl outer) {
        this.outer = outer;
    }

    @Override
    public void onReady () {
        // Page loaded, so the pending reload must not fire.
        outer.cancelReloadTimer();
        // A later error starts again with a full retry budget.
        outer.loadCount.set(1); // 重置加载次数记录

        if (outer.dialog != null) {
            outer.dialog.hideLoadingView();
        }

        CaptchaActionDataHelper.getInstance().setLoadResult(true);
    }

    /**
     * 验证成功
     */
    @Override
    public void onVerifySucc (int code, CaptchaVerifyEntry entry, String paramJson) {
        if (outer.resultListener != null) {
            // entry must be non-null. This dereferences it without a check.
            outer.resultListener.onVerifySucc(code, entry.token, entry.validate, entry.verifyTimes, paramJson);
        }

        CaptchaActionDataHelper.getInstance().captchaEnd(1, entry.token);
    }

    /**
     * 验证失败
     */
    @Override
    public void onVerifyFail (int code, CaptchaVerifyEntry entry, String paramJson) {
        if (outer.resultListener != null) {
            outer.resultListener.onVerifyFail(code, entry.verifyTimes, paramJson);
        }

        CaptchaActionDataHelper.getInstance().captchaEnd(0, entry.token);
    }

    /**
     * 验证码加载失败，错误回调
     */
    @Override
    public void onError (int code, String msg) {
        WebLogManager.getInstance().logCustomEvent(
                WebLogManager$Event.FN_WEB,
                WebLogManager$EventName.ON_ERR,
                "加载失败,code:" + code + " errMsg:" + msg);

        // Replaces the timeout watchdog with a retry timed from the last load start.
        outer.cancelReloadTimer();
        // Suppresses the TIME_OUT log when the reload scheduled below fires.
        outer.timedOut = true;

        long nowTime = System.currentTimeMillis();
        long pastTime = nowTime - outer.lastLoadTime;
        // Keeps each attempt within reLoadTime. With 3000 ms and an error 1000 ms after loading,
        // the retry comes in 2000 ms. If 3000 ms or more have passed, it waits a full 3000 ms.
        long nextLoadTime = outer.reLoadTime - pastTime;
        if (nextLoadTime <= 0) {
            nextLoadTime = outer.reLoadTime;
        }

        if (outer.loadCount.get() >= 3) {
            // 0 makes reloadCaptcha run at once. Once the count reaches allLoadCount, it goes
            // straight to the failure path.
            nextLoadTime = 0; // 最后一次为0
        }

        LogUtil.i(hashCode() + "下次错误请求的间隔时间"+ (outer.reLoadTime-pastTime));
        outer.scheduleReload(nextLoadTime); // 最外层控制重试次数和加载时长

        CaptchaActionDataHelper.getInstance().setLoadResult(false);
    }

    /**
     * 弹窗显示回调
     */
    @Override
    public void onCaptchaOpen () {
        if (outer.dialog != null) {
            outer.dialog.hideLoadingView();
            outer.dialog.captchaOpen();
        }
    }

    /**
     * 弹窗关闭回调
     */
    @Override
    public void onCaptchaClose () {
        // Timers are stopped before the cancel is reported, so no reload or load error follows.
        outer.closeCaptcha();
        if (outer.resultListener != null) {
            outer.resultListener.onVerifyCancel();
        }
    }

    /**
     * 验证码页面关闭回调
     */
    @Override
    public void onDialogClose () {
        if (outer.autoClose) {
            // 延迟0.5s关闭弹层
            outer.scheduleDialogClose(500);
        }
    }
}
