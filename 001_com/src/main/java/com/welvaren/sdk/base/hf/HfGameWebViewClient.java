package com.welvaren.sdk.base.hf;

import android.webkit.WebView;

import com.welvaren.sdk.base.hf.webview.HFWebViewClient;

/**
 * The HF game page client of HfWebViewActivity: hides the loading dialog once the page has
 * finished or failed, and closes the activity when the game exits.
 */
class HfGameWebViewClient extends HFWebViewClient {

	final HfWebViewActivity host;

	HfGameWebViewClient(HfWebViewActivity host, WebView webView) {
		super(webView);
		this.host = host;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		host.hideLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		host.hideLoading();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/**
	 * Called after the game's exit event has been forwarded (from the page's JS thread).
	 */
	@Override
	public void resetListeners() {
		host.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				host.closeAndFinish();
			}
		});
	}
}
