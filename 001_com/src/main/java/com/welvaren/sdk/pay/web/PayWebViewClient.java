package com.welvaren.sdk.pay.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvaren.utils.Ut;

/**
 * Keeps http(s) pages of the pay web page inside it; any other scheme (a wallet or bank app link)
 * is handed to the app that opens it. Shows the progress bar while a page loads.
 */
class PayWebViewClient extends WebViewClient {
	final WebPayLayout layout;

	PayWebViewClient(WebPayLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			layout.context2.startActivity(intent);
		} catch (Exception e) {
			Ut.base_e("pay page cannot open " + url + ": " + e);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		layout.started = true;
		layout.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		layout.progressBar.setVisibility(View.GONE);
	}
}
