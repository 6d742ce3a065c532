/*
 * Connects the script bridge and load events of a WebView to the SDK. When the bridge asks for
 * function wrappers it adds the global set and one HFGameFunc whose listener forwards game events
 * to HfGameCenter's web listener; load errors reach that same listener directly. The other
 * overrides keep the base behavior and only add logging.
 */
package com.welvaren.sdk.base.hf.webview;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.FuncConfig;
import com.lanvelor.common.fromfn.web.base.web.AbsFNWebViewClient;
import com.lanvelor.common.fromfn.web.base.web.FNJSSetter;
import com.welvaren.sdk.base.hf.HfGameCenter;
import com.welvaren.utils.Ut;

/**
 * HFWebView的基本处理类
 *
 */
public class HFWebViewClient extends AbsFNWebViewClient {

	public HFWebViewClient(WebView mWebView) {
		super(mWebView);
	}
	
	@Override
	public void onAddFuncWrapper(FNJSSetter setter) {
		// The setter receives the shared global wrappers first, then one new HFGameFunc per call,
		// tied back to this client through a fresh WebViewGameListener.
		setter.addFuncWrappers(FuncConfig.getGlobalWrapper());
		HFGameFunc gameFunc = new HFGameFunc();
        gameFunc.setFuncHFGameListener(new WebViewGameListener(this));
		setter.addFuncWrapper(gameFunc);
	}
	
	/**
	 * Called by WebViewGameListener right after a game exit is forwarded; it has no body, so that
	 * call changes no state.
	 */
	public void resetListeners(){
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Ut.base_i("page start url:" + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Ut.base_i("onPageFinished url:"+url);
		
		// Only the log text depends on progress; in both branches the base class then handles the
		// event.
		if(view.getProgress() == 100) {
			Ut.base_i("onPageFinished Progress 100");
		} else {
			Ut.base_i("onPageFinished Progress:"+view.getProgress());
		}
		
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		Ut.base_i("onLoadResource:"+url);
		Ut.base_i("onLoadResource Progress:"+view.getProgress());
		Ut.base_i("onLoadResource OriginalUrl:"+view.getOriginalUrl());
	}
	
	@Override
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
		super.onReceivedClientCertRequest(view, request);
		Ut.base_i("onReceivedClientCertRequest:"+request.toString());
	}
	
	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
		Ut.base_i("onTooManyRedirects:");
	}
	
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
		Ut.base_i("onReceivedHttpAuthRequest:"+host);
		
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Base handling runs first; the description then goes to HfGameCenter's web listener,
		// skipped when none is set, while the numeric code and URL are only logged.
		super.onReceivedError(view, errorCode, description, failingUrl);
		Ut.base_i("=== onReceivedError2 =="+errorCode+",description:"+description+",failingUrl:"+failingUrl);
		
		if(HfGameCenter.getWebListener() != null){
			HfGameCenter.getWebListener().onWebViewError(description);
		}
	}
	
}
