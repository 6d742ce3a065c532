/*
 * Concrete client that registers the global function wrappers from FuncConfig at construction and
 * reports each finished page load to an optional listener.
 */
package com.lanvelor.common.fromfn.web.base.web;

import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.FuncConfig;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

public class BaseWebViewClient extends AbsFNWebViewClient {
	//加载状态监听器
	private OnStateChangeListener stateListener = null;
	
	public BaseWebViewClient(WebView v) {
		super(v);
	}

	@Override
	public void onAddFuncWrapper(FNJSSetter setter) {
		setter.addFuncWrappers(FuncConfig.getGlobalWrapper());
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		// The listener may be set or cleared at any time; with none set, finished loads are only
		// passed to the base class.
		if (stateListener != null) {
			stateListener.onLoadFinished();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtil.i("onReceivedError, errorCode = " + errorCode + ", url = " + failingUrl + ", description = " + description);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		stateListener = listener;
	}

	@Override
	public boolean onCostomParseUrl(WebView view, String url) {
		// Adds no custom schemes, so URLs fall through to the external-app handling in the base
		// class.
		return super.onCostomParseUrl(view, url);
	}

	public interface OnStateChangeListener {
		public void onLoadFinished();
	}
}
