package com.lanvelor.common.fromfn.web.captcha;

/**
 * Posted to the main looper so onLoadErr reaches the caller on the UI thread.
 */
class CaptchaManagerImpl$2 implements Runnable {
    final CaptchaManagerImpl outer;

    CaptchaManagerImpl$2(CaptchaManagerImpl outer) {
        this.outer = outer;
    }

    @Override
    public void run () {
        outer.resultListener.onLoadErr();
    }
}
