/*
 * A WebView that applies one fixed set of settings in every constructor and offers a single
 * release call for teardown.
 */
package com.welvaren.sdk.base.hf.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvaren.sdk.SdkLog;
import com.welvaren.utils.common.webview.WebSettingsHelper;

public class HFWebView extends WebView{

	public HFWebView(Context context) {
		super(context);
		applySettings(context);
	}

	public HFWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applySettings(context);
	}

	public HFWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applySettings(context);
	}
	
	/**
	 * 应用一些通用设置
	 */
	private void applySettings(Context context){
		
		// Remote inspection of page content is turned on only in debug builds, and only on API 19
		// or later, where this static switch exists.
		if (SdkLog.isDebug()) {
            if (Build.VERSION.SDK_INT >= 19) {  
                setWebContentsDebuggingEnabled(true);  
            }
        }
		
		getSettings().setJavaScriptEnabled(true);
		WebSettingsHelper.applyCacheSetting(context, getSettings(), true);
		
		// Wide viewport plus overview mode lets the page lay out at its declared viewport width
		// and start zoomed out to fit the screen.
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		getSettings().setAllowFileAccess(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		setOverScrollMode(OVER_SCROLL_NEVER);
		
		getSettings().setNeedInitialFocus(false);
		
		getSettings().setSavePassword(false);
		getSettings().setSaveFormData(false);
	}
	
	/**
	 * 释放资源
	 */
	public void release(){
		// Clients are detached before stopping, so events from the interrupted load reach neither
		// client; after destroy the view must not be used again.
		setWebChromeClient(null);
		setWebViewClient(null);
		this.stopLoading();
		destroy();
	}

}
