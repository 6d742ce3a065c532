package com.lanvelor.common.fromfn.web.base.ui;

import android.content.Context;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.base.web.BaseWebViewClient;

/**
 * The web view of the web pages. It starts with a BaseWebViewClient, so the JS bridge ("fnsdk"
 * and the bridge's URL) and the global wrappers of FuncConfig are in place; a page that sets its own
 * AbsFNWebViewClient replaces it.
 */
public class FNWebView extends WebView {

	public FNWebView(Context context) {
		super(context);
		setWebViewClient(new BaseWebViewClient(this));
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// The client is detached first so that no callbacks arrive while the view is torn down.
		// The view cannot be used after this.
		setWebChromeClient(null);
		setWebViewClient(null);
		stopLoading();
		destroy();
	}
}
