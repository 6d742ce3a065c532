package com.lanvelor.common.fromfn.web.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager$Event;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager$EventName;
import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog;
import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog$CaptchaDialogListener;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

import java.util.Timer;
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
     * Set by the error callback. While it is true, the reload timer task skips the timeout log.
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
     * Opens a new captcha dialog and starts the reload watchdog. Any dialog and timers left from
     * an earlier call are torn down first. A null param or context only logs and returns.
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
        // Starts at 1 because the first load counts as attempt one.
        this.loadCount = new AtomicInteger(1);

        // This must run before the field is pointed at the new dialog, so the old dialog is the
        // one dismissed and its timers cancelled.
        closeCaptcha(); // 关闭之前的弹层、定时器

        if (customerDialog != null) {
            // The same custom dialog instance is reused on every call.
            this.dialog = customerDialog; // 若上层设置了自定义弹层, 则使用自定义弹层
        } else {
            this.dialog = new CaptchaDialog();
        }

        dialog.setCaptchaDialogListener(dialogListener);

        lastLoadTime = System.currentTimeMillis();
        LogUtil.i("请求的url:" + url);
        // Total load budget passed to the dialog. For example, 3 attempts × 3000 ms gives 9000 ms.
        dialog.init(context, url, allLoadCount * reLoadTime);
        dialog.setCloseBtnVisibility(param.showCloseBtn);
        dialog.showCaptcha();

        // If no ready or error callback arrives within reLoadTime, the timer task reloads.
        scheduleReload(reLoadTime); // 定时重新加载

        CaptchaActionDataHelper.getInstance().init(param.captchaId);
    }

    /**
     * 定时器重新加载检测
     */
    final void scheduleReload(long delayMillis) {
        // Cancel nulls the field, so a fresh Timer is always created. A cancelled Timer cannot be
        // scheduled again.
        cancelReloadTimer();

        if (reloadTimer == null) {
            reloadTimer = new Timer();
        }
        reloadTimer.schedule(new CaptchaManagerImpl$1(this), delayMillis);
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
        // This compares the value before the increment. With allLoadCount 3, counts 1 and 2 reload
        // and count 3 fails, so there are 3 loads in total.
        if (loadCount.getAndIncrement() < allLoadCount) {
            // 重新设置加载超时计时
            lastLoadTime = System.currentTimeMillis();
            refreshCaptcha();
            scheduleReload(reLoadTime); // 最外层控制重试次数和加载时长
        } else {
            WebLogManager.getInstance().logCustomEvent(
                    WebLogManager$Event.FN_WEB,
                    WebLogManager$EventName.LOAD_ERR,
                    "验证码已重试3次，加载失败");

            if (autoClose) {
                closeCaptcha();
            }

            // -1 marks a load failure. 1 is verify success and 0 is verify failure.
            CaptchaActionDataHelper.getInstance().captchaEnd(-1, "");

            if (resultListener != null) {
                // 在主线程中回调
                new Handler(Looper.getMainLooper()).post(new CaptchaManagerImpl$2(this));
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
        cancelDialogCloseTimer();

        dialogCloseTimer = new Timer();
        dialogCloseTimer.schedule(new CaptchaManagerImpl$3(this), delayMillis);
    }

    final void cancelDialogCloseTimer() {
        LogUtil.i("清空dialog延迟关闭任务");
        if (dialogCloseTimer != null) {
            dialogCloseTimer.cancel();
            dialogCloseTimer = null;
        }
    }

    /**
     * Safe to call repeatedly. Each part is null-checked and then cleared.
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
        // Null is ignored, so a custom dialog, once set, cannot be removed here.
        if (customerDialog != null) {
            this.customerDialog = customerDialog;
        }
    }

    public FuncCaptcha$FuncCaptchaListener getJSFuncCaptchaListener() {
        return new CaptchaManagerImpl$4(this);
    }

    private CaptchaDialog$CaptchaDialogListener dialogListener = new CaptchaManagerImpl$5(this);

}
