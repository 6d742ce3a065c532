package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager$Event;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager$EventName;

import java.util.TimerTask;

/**
 * Reload watchdog. It runs on the Timer thread, not the main thread.
 */
class CaptchaManagerImpl$1 extends TimerTask {
    final CaptchaManagerImpl outer;

    CaptchaManagerImpl$1(CaptchaManagerImpl outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!outer.timedOut) {
            WebLogManager.getInstance().logCustomEvent(
                    WebLogManager$Event.FN_WEB,
                    WebLogManager$EventName.TIME_OUT,
                    "加载超时,加载次数：" + outer.loadCount);
            outer.timedOut = false;
        }
        // Runs whether or not the log was written. reloadCaptcha decides between retrying and
        // failing.
        outer.reloadCaptcha();
    }
}
