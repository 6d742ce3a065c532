package com.welvaren.sdk.pay.web;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * Moves the progress bar, and opens a page's extra window (multi-window is on only for DANA) in a
 * second web view over the first one.
 */
class PayWebChromeClient extends WebChromeClient {
	final WebPayLayout layout;

	PayWebChromeClient(WebPayLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		layout.progressBar.setProgress(newProgress);
		layout.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		if (layout.extraWebView != null) {
			layout.rootLayout.removeView(layout.extraWebView);
		}
		WebView extra = new WebView(layout.context2);
		extra.getSettings().setJavaScriptEnabled(true);
		extra.getSettings().setDomStorageEnabled(true);
		extra.setWebViewClient(new PayWebViewClient(layout));
		extra.setWebChromeClient(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		// Below the title bar (10801), down to the bottom, like the main web view.
		params.addRule(RelativeLayout.BELOW, 10801);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.rootLayout.addView(extra, params);
		layout.extraWebView = extra;

		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(extra);
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
		if (window == layout.extraWebView) {
			layout.rootLayout.removeView(window);
			layout.extraWebView = null;
		}
	}
}
