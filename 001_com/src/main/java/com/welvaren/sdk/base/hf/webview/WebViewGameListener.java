/*
 * Forwards every game event from HFGameFunc unchanged to the web listener held by HfGameCenter,
 * fetched again on each call so it follows whichever listener is current. Game exit additionally
 * calls back into the owning client.
 */
package com.welvaren.sdk.base.hf.webview;

import com.welvaren.sdk.base.hf.HfGameCenter;
import com.welvaren.utils.Ut;

class WebViewGameListener implements HFGameListener {

	/**
	 * The client whose bridge created this listener; used only to reset it after a game exit.
	 */
	final HFWebViewClient client;

	WebViewGameListener(HFWebViewClient client) {
		this.client = client;
	}

	@Override
	public void onResLoadStart(String data) {
		HfGameCenter.getWebListener().onResLoadStart(data);
	}

	@Override
	public void onResLoadFinish(String data) {
		HfGameCenter.getWebListener().onResLoadFinish(data);
	}

	@Override
	public void onResLoadError(String errorCode, String errorMsg) {
		HfGameCenter.getWebListener().onResLoadError(errorCode, errorMsg);
	}

	@Override
	public void onLogData(String data) {
		HfGameCenter.getWebListener().onLogData(data);
	}

	@Override
	public void onEnter(String data) {
		HfGameCenter.getWebListener().onEnter(data);  
	}

	@Override
	public void onStop(String data) {
		HfGameCenter.getWebListener().onStop(data);  
	}
	
	@Override
	public void onReStart(String data) {
		HfGameCenter.getWebListener().onReStart(data);  
	}

	@Override
	public void onGameError(String data) {
		HfGameCenter.getWebListener().onGameError(data);  
	}

	@Override
	public void onGameExit(String data) {
		Ut.base_i("游戏退出，关闭webView");
		HfGameCenter.getWebListener().onGameExit(data);
		
		// Runs after the exit has been forwarded, so the web listener sees the exit before the
		// client is reset.
		client.resetListeners();
		
	}

	@Override
	public void onWebViewError(String data) {
		HfGameCenter.getWebListener().onWebViewError(data);  
	}
}
