package com.welvaren.sdk.base.hf;

import android.view.KeyEvent;
import android.view.View;

import com.welvaren.sdk.base.hf.webview.HFWebViewClient;

/**
 * Handles back key presses within the HF web view.
 * 
 */
class BackPressKeyListener implements View.OnKeyListener {
	final HfWebViewActivity hostActivity;
	final HFWebViewClient jsBridge;

	BackPressKeyListener(HfWebViewActivity hostActivity, HFWebViewClient jsBridge) {
		this.hostActivity = hostActivity;
		this.jsBridge = jsBridge;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// 0 is ACTION_DOWN and 4 is KEYCODE_BACK. A back key-down is always consumed here.
		if (event.getAction() == 0) {
			long now = System.currentTimeMillis();

			switch (keyCode) {
				case 4:
					// A second back press within 500 ms is forwarded to the page
					if (now - HfWebViewActivity.lastBackTime > 0L && now - HfWebViewActivity.lastBackTime <= 500L) {
						jsBridge.doJavaCallJsFunc("fn_onBackPress", "");
						HfWebViewActivity.lastBackTime = 0L;
					}

					// Runs after the reset too, so three quick presses forward twice.
					HfWebViewActivity.lastBackTime = now;
					return true;
			}
		}

		return false;
	}
}
