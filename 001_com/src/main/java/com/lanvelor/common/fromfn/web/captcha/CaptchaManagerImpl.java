/*
 * Runs a captcha dialog with a load watchdog: showCaptcha stores the caller's listener and
 * settings, replaces any earlier dialog, shows a new or custom CaptchaDialog and arms a timer that
 * reloads the captcha if the page has not reported ready within reLoadTime. The listener returned
 * by getJSFuncCaptchaListener receives page events: onReady disarms the watchdog, onError rearms
 * it for the rest of the current window, and verify or close events go to CaptchaResultListener
 * and are recorded through CaptchaActionDataHelper. After allLoadCount loads without ready, the
 * attempt ends with onLoadErr. Timer tasks run on timer threads, and the delayed close and
 * onLoadErr are posted to the main looper.
 */
package com.lanvelor.common.fromfn.web.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager.Event;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager.EventName;
import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog;
import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog.CaptchaDialogListener;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 验证码模块
 */
public class CaptchaManagerImpl {
    /**
     * 自动关闭验证码弹窗
     */
    boolean autoClose;

    /**
     * 真正的弹层
     */
    CaptchaDialog dialog;

    /**
     * 自定义弹层
     */
    private CaptchaDialog customerDialog;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 验证结果回调接口
     */
    CaptchaResultListener resultListener;

    /**
     * 记录加载次数
     */
    AtomicInteger loadCount;

    /**
     * 验证码刷新定时器
     */
    Timer reloadTimer;

    /**
     * 验证码弹层关闭定时器
     */
    Timer dialogCloseTimer;

    /**
     * 记录重新加载请求时间
     */
    long lastLoadTime;

    /**
     * Set by the page's error callback just before it rearms the watchdog, so that firing does not
     * also log a TIME_OUT event; the watchdog clears it each time it fires.
     */
    boolean timedOut = false;

    /**
     * 验证码总共加载次数
     */
    public int allLoadCount = 3;

    /**
     * 验证码加载超时时间
     */
    public int reLoadTime = 3 * 1000;

    /**
     * A null param or context aborts with only a log line and leaves any dialog already shown in
     * place. The dialog gets allLoadCount * reLoadTime as its overall budget, e.g. 3 loads * 3000
     * ms = 9000 ms.
     */
    public void showCaptcha(Context context, CaptchaParam param, CaptchaResultListener resultListener) {
        if (param == null || context == null) {
            LogUtil.i("showCaptcha err, param or content is null");
            return;
        }

        this.context = context;
        this.resultListener = resultListener;

        String url = param.url;
        this.autoClose = param.autoClose;
        this.allLoadCount = param.allLoadCount;
        this.reLoadTime = param.reLoadTime;
        // loadCount is the 1-based number of the load now in progress, so the first load counts as
        // 1.
        this.loadCount = new AtomicInteger(1);

        // Closing first also cancels the previous request's timers, so an old watchdog cannot
        // refresh or fail the new dialog.
        closeCaptcha(); // 关闭之前的弹层、定时器

        // A custom dialog, once set, is reused on every later call because customerDialog is never
        // cleared.
        if (customerDialog != null) {
            this.dialog = customerDialog; // 若上层设置了自定义弹层, 则使用自定义弹层
        } else {
            this.dialog = new CaptchaDialog();
        }

        dialog.setCaptchaDialogListener(dialogListener);

        // Marks the start of the current load window; onError measures elapsed time from here.
        lastLoadTime = System.currentTimeMillis();
        LogUtil.i("请求的url:" + url);
        dialog.init(context, url, allLoadCount * reLoadTime);
        dialog.setCloseBtnVisibility(param.showCloseBtn);
        dialog.showCaptcha();

        scheduleReload(reLoadTime); // 定时重新加载

        CaptchaActionDataHelper.getInstance().init(param.captchaId);
    }

    /**
     * 定时器重新加载检测
     */
    final void scheduleReload(long delayMillis) {
        // A cancelled java.util.Timer cannot schedule again, so the old one is discarded and a
        // fresh Timer is built each time; when this runs inside a firing task, cancel still lets
        // that task finish.
        cancelReloadTimer();

        if (reloadTimer == null) {
            reloadTimer = new Timer();
        }
        reloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!timedOut) {
                    WebLogManager.getInstance().logCustomEvent(
                            Event.FN_WEB,
                            EventName.TIME_OUT,
                            "加载超时,加载次数：" + loadCount);
                }
                // The flag covers one firing only: the next watchdog logs its timeout again.
                timedOut = false;
                // Runs on the timer's thread, not the UI thread.
                reloadCaptcha();
            }
        }, delayMillis);
    }

    final void cancelReloadTimer() {
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
    }

    /**
     * 验证码刷新重新加载
     */
    final void reloadCaptcha() {
        LogUtil.i("重新加载验证码" + loadCount.get());
        // getAndIncrement compares the value before incrementing. With allLoadCount 3, the firings
        // that see 1 and 2 refresh, and the one that sees 3 gives up, so three loads are tried in
        // total.
        if (loadCount.getAndIncrement() < allLoadCount) {
            // 重新设置加载超时计时
            lastLoadTime = System.currentTimeMillis();
            refreshCaptcha();
            scheduleReload(reLoadTime); // 最外层控制重试次数和加载时长
        } else {
            WebLogManager.getInstance().logCustomEvent(
                    Event.FN_WEB,
                    EventName.LOAD_ERR,
                    "验证码已重试" + allLoadCount + "次，加载失败");

            // Without autoClose the dialog stays on screen, but the watchdog is not rearmed.
            if (autoClose) {
                closeCaptcha();
            }

            // -1 marks a load failure, against 1 for verify success and 0 for verify failure
            // below.
            CaptchaActionDataHelper.getInstance().captchaEnd(-1, "");

            if (resultListener != null) {
                // 在主线程中回调
                // Posted to the main looper so onLoadErr reaches the caller on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run () {
                        resultListener.onLoadErr();
                    }
                });
            }
        }
    }

    /**
     * 验证码刷新
     */
    private void refreshCaptcha() {
        if (dialog != null) {
            dialog.refreshCaptcha();
        }
    }

    /**
     * 定时器延迟关闭弹层
     */
    final void scheduleDialogClose(long delayMillis) {
        LogUtil.i("延迟关闭dialog弹窗");
        // Only one delayed close is pending at a time; a new request replaces the earlier one.
        cancelDialogCloseTimer();

        dialogCloseTimer = new Timer();
        dialogCloseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posting to the main looper moves the dismissal off the timer thread and onto the
                // UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run () {
                        // Dismisses the dialog and cancels both timers.
                        closeCaptcha();
                    }
                });
            }
        }, delayMillis);
    }

    final void cancelDialogCloseTimer() {
        LogUtil.i("清空dialog延迟关闭任务");
        if (dialogCloseTimer != null) {
            dialogCloseTimer.cancel();
            dialogCloseTimer = null;
        }
    }

    /**
     * A repeated call finds dialog and both timers already null and only logs.
     */
    public void closeCaptcha() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        cancelReloadTimer(); // 取消所有定时器任务
        cancelDialogCloseTimer();
    }

    /**
     * 设置自定义弹层
     */
    public void setCustomerDialog(CaptchaDialog customerDialog) {
        // Null is ignored, so a custom dialog cannot be cleared through this method once set.
        if (customerDialog != null) {
            this.customerDialog = customerDialog;
        }
    }

    /**
     * Each call builds a new listener. It reads this manager's fields when an event arrives, so it
     * acts on whichever dialog and result listener the latest showCaptcha set.
     */
    public FuncCaptcha.FuncCaptchaListener getJSFuncCaptchaListener() {
        return new FuncCaptcha.FuncCaptchaListener() {
            @Override
            public void onReady () {
                cancelReloadTimer();
                // Resetting to 1 gives any later reload cycle the full retry count again.
                loadCount.set(1); // 重置加载次数记录

                if (dialog != null) {
                    dialog.hideLoadingView();
                }

                CaptchaActionDataHelper.getInstance().setLoadResult(true);
            }

            /**
             * 验证成功
             */
            @Override
            public void onVerifySucc (int code, CaptchaVerifyEntry entry, String paramJson) {
                // entry must be non-null here. The dialog is not closed in this method:
                // FuncCaptcha calls onDialogClose before the verify result.
                if (resultListener != null) {
                    resultListener.onVerifySucc(code, entry.token, entry.validate, entry.verifyTimes, paramJson);
                }

                CaptchaActionDataHelper.getInstance().captchaEnd(1, entry.token);
            }

            /**
             * 验证失败
             */
            @Override
            public void onVerifyFail (int code, CaptchaVerifyEntry entry, String paramJson) {
                if (resultListener != null) {
                    resultListener.onVerifyFail(code, entry.verifyTimes, paramJson);
                }

                CaptchaActionDataHelper.getInstance().captchaEnd(0, entry.token);
            }

            /**
             * 验证码加载失败，错误回调
             */
            @Override
            public void onError (int code, String msg) {
                WebLogManager.getInstance().logCustomEvent(
                        Event.FN_WEB,
                        EventName.ON_ERR,
                        "加载失败,code:" + code + " errMsg:" + msg);

                cancelReloadTimer();
                // Marks the coming watchdog firing as caused by an error, so it skips the TIME_OUT
                // log.
                timedOut = true;

                long nowTime = System.currentTimeMillis();
                long pastTime = nowTime - lastLoadTime;
                // Rearms for what remains of the current window. With reLoadTime 3000 and an error
                // 1000 ms after lastLoadTime, the reload waits 2000 ms; if 3000 ms or more have
                // passed, a full 3000 ms is used instead of zero.
                long nextLoadTime = reLoadTime - pastTime;
                if (nextLoadTime <= 0) {
                    nextLoadTime = reLoadTime;
                }

                // On the last allowed load the watchdog fires at once, so reloadCaptcha takes its
                // failure branch without waiting.
                if (loadCount.get() >= allLoadCount) {
                    nextLoadTime = 0; // 最后一次为0
                }

                LogUtil.i(hashCode() + "下次错误请求的间隔时间"+ (reLoadTime-pastTime));
                scheduleReload(nextLoadTime); // 最外层控制重试次数和加载时长

                CaptchaActionDataHelper.getInstance().setLoadResult(false);
            }

            /**
             * 弹窗显示回调
             */
            @Override
            public void onCaptchaOpen () {
                if (dialog != null) {
                    dialog.hideLoadingView();
                    dialog.captchaOpen();
                }
            }

            /**
             * 弹窗关闭回调
             */
            @Override
            public void onCaptchaClose () {
                // Closing cancels both timers, so no reload or delayed close fires after the user
                // has cancelled.
                closeCaptcha();
                if (resultListener != null) {
                    resultListener.onVerifyCancel();
                }
            }

            /**
             * 验证码页面关闭回调
             */
            @Override
            public void onDialogClose () {
                // Without autoClose this request is ignored and the dialog stays until
                // closeCaptcha is called.
                if (autoClose) {
                    // 延迟0.5s关闭弹层
                    scheduleDialogClose(500);
                }
            }
        };
    }

    /**
     * Handles events from the dialog itself, as opposed to the page events handled by the listener
     * above.
     */
    private CaptchaDialogListener dialogListener = new CaptchaDialogListener() {
        @Override
        public void onClickClose() {
            // Only reports the cancel; this listener does not dismiss the dialog or stop timers
            // itself.
            if (resultListener != null) {
                resultListener.onVerifyCancel();
            }
        }

        @Override
        public void onDialogDismiss() {
            // Stopping both timers on every dismissal keeps a watchdog from refreshing a dialog
            // that is gone.
            cancelReloadTimer();
            cancelDialogCloseTimer();
            LogUtil.i("== dialog close ==");
        }

        @Override
        public void onTouchAction(long timeStamp, int type, int posType, boolean isOutOrBottom, long top, long left) {
            LogUtil.i("showTime:" + timeStamp + " clickTimes:" + type +
                    " clickType：" + posType + " isOut:" + isOutOrBottom +
                    " pointX:" + top + " pointY:" + left);
            // Touch data is passed to CaptchaActionDataHelper unchanged, in the dialog's argument
            // order.
            CaptchaActionDataHelper.getInstance().addPoint(timeStamp, type, posType, isOutOrBottom, top, left);
        }

        @Override
        public void onCaptchaDialogSizeData(int w, int h, long x, long y) {
            LogUtil.i("w:" + w + " h:" + h + " dialogPointX：" + x + " dialogPointY:" + y);
            CaptchaActionDataHelper.getInstance().setCaptchaDialogSize(w, h, x, y);
        }
    };

}
