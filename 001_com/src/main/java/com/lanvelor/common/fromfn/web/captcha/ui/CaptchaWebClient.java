package com.lanvelor.common.fromfn.web.captcha.ui;

import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.CaptchaManager;
import com.lanvelor.common.fromfn.web.FuncConfig;
import com.lanvelor.common.fromfn.web.base.web.AbsFNWebViewClient;
import com.lanvelor.common.fromfn.web.base.web.FNJSSetter;
import com.lanvelor.common.fromfn.web.captcha.FuncCaptcha;

/**
 * Registers the global wrappers plus a FuncCaptcha whose page events (ready, verify, error, open,
 * close) go to the captcha manager. Load failures are left to the manager's reload watchdog.
 */
public class CaptchaWebClient extends AbsFNWebViewClient {

	public CaptchaWebClient(WebView webView) {
		super(webView);
	}

	@Override
	public void onAddFuncWrapper(FNJSSetter setter) {
		setter.addFuncWrappers(FuncConfig.getGlobalWrapper());

		FuncCaptcha funcCaptcha = new FuncCaptcha();
		funcCaptcha.setFuncCaptchaListener(CaptchaManager.getInstance().getJSFuncCaptchaListener());
		setter.addFuncWrapper(funcCaptcha);
	}
}
