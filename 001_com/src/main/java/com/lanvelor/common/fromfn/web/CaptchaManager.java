/*
 * Exposes one shared CaptchaManager that forwards the show, close, custom dialog and JS listener
 * requests to a single CaptchaManagerImpl it owns. Callers reach it through getInstance, and every
 * method passes straight to the impl.
 */
package com.lanvelor.common.fromfn.web;

import android.content.Context;

import com.lanvelor.common.fromfn.web.captcha.CaptchaManagerImpl;
import com.lanvelor.common.fromfn.web.captcha.CaptchaParam;
import com.lanvelor.common.fromfn.web.captcha.CaptchaResultListener;
import com.lanvelor.common.fromfn.web.captcha.FuncCaptcha.FuncCaptchaListener;
import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

public class CaptchaManager {
    /**
     * Created once with the manager, so all callers of getInstance share this one impl.
     */
    private final CaptchaManagerImpl captchaImpl = new CaptchaManagerImpl();

    public static CaptchaManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * 显示人机验证窗口
     */
    public void showCaptcha(Context context, CaptchaParam param, CaptchaResultListener listener) {
        // Runs before the delegate call on every show, not only on the first one.
        LogUtil.init(context);
        captchaImpl.showCaptcha(context, param, listener);
    }

    /**
     * 关闭人机验证窗口
     */
    public void closeCaptcha() {
        captchaImpl.closeCaptcha();
    }

    /**
     * 设置自定义dialog
     */
    public void setCustomerDialog(CaptchaDialog dialog) {
        captchaImpl.setCustomerDialog(dialog);
    }

    public FuncCaptchaListener getJSFuncCaptchaListener() {
        return captchaImpl.getJSFuncCaptchaListener();
    }

    /**
     * The JVM initializes the enum once, on first access, so the constructor runs a single time
     * and every getInstance call returns the same manager.
     */
    private enum Singleton {
        /**
         * 单例
         */
        INSTANCE;

        private CaptchaManager manager;

        Singleton() {
            manager = new CaptchaManager();
        }

        public CaptchaManager getInstance() {
            return  manager;
        }
    }
}
