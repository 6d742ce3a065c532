package com.lanvelor.common.fromfn.web.captcha;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Delayed close task. The Timer thread only posts the close, so the dismissal runs on the main
 * thread.
 */
class CaptchaManagerImpl$3 extends TimerTask {
    final CaptchaManagerImpl outer;

    CaptchaManagerImpl$3(CaptchaManagerImpl outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new CaptchaManagerImpl$3$1(this));
    }
}
