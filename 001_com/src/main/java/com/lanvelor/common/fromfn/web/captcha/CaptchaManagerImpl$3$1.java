package com.lanvelor.common.fromfn.web.captcha;

/**
 * Runs on the main thread. It dismisses the dialog and cancels both timers.
 */
class CaptchaManagerImpl$3$1 implements Runnable {
    final CaptchaManagerImpl$3 parent;

    CaptchaManagerImpl$3$1(CaptchaManagerImpl$3 parent) {
        this.parent = parent;
    }

    @Override
    public void run () {
        parent.outer.closeCaptcha();
    }
}
