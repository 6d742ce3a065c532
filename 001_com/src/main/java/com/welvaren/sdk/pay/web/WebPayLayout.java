/*
 * Builds the page used to pay through a web page and loads a given address into it. The
 * constructor lays out the bar, web view and progress bar in the root layout, and show() sets the
 * title, clears every stored cookie and loads the URL. The bar's view id ties the layout together,
 * as the web view and the progress bar are both placed below it. Page events, downloads and the
 * close button are handled by listener objects that each receive this view.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.core.util.DensityUtil;

/**
 * Full-screen pay page: a 48dp title bar with a close button on top and a web view filling the
 * rest. onDetached() does nothing here.
 */
public class WebPayLayout extends BaseOverlayView {
	/**
	 * Reused as a scratch holder: each view built below assigns fresh params to it before use.
	 */
	RelativeLayout.LayoutParams layoutParams;

	WebView webView;
	WebView extraWebView;
	ProgressBar progressBar;
	ImageView closeButton;

	private TextView titleView;

	boolean started = false;

	/**
	 * Created at field initialisation, so it exists before the constructor's initCloseBar attaches
	 * it to the close button.
	 */
	private final View.OnClickListener closeListener = new CloseClickListener(this);
	Context context2;

	@Override
	public void onDetached() {
	}

	public WebPayLayout(Context context) {
		super(context);
		this.context2 = context;
		// Bar first, then the web view and progress bar, which position themselves by the bar's
		// id.
		initCloseBar(context);
		initWebView(context);
	}

	@Override
	protected RelativeLayout createLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		return layout;
	}

	private void initCloseBar(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		// The web view and progress bar refer to this id in their BELOW rules.
		layout.setId(10801);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 48.0F));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.setLayoutParams(layoutParams);
		rootLayout.addView(layout);

		closeButton = new ImageView(context);
		closeButton.setOnClickListener(closeListener);
		closeButton.setImageDrawable(UiUtils.loadDrawable("ic_close.png"));
		layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 12.0F),
				DensityUtil.dpToPx(context, 12.0F));
		// The button sits at the left, 24dp in.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.leftMargin = DensityUtil.dpToPx(context, 24.0F);
		closeButton.setLayoutParams(layoutParams);
		layout.addView(closeButton);

		titleView = new TextView(context);
		// Text size 18 is in scaled pixels, the TextView default unit.
		titleView.setTextSize(18.0f);
		titleView.setTextColor(Color.BLACK);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title is centred in the bar.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(titleView, layoutParams);
	}

	private void initWebView(Context context) {
		webView = new WebView(context);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setNeedInitialFocus(false);
		// Security
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		// Script-opened windows are allowed here for every page, while multiple-window support is
		// decided per call in show().
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));
		webView.setDownloadListener(new PayDownloadListener(this));
		// A height of 0, with BELOW the bar and ALIGN_PARENT_BOTTOM, stretches the web
		// view from the bar down to the bottom.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		layoutParams.addRule(RelativeLayout.BELOW, 10801);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		webView.setLayoutParams(layoutParams);
		rootLayout.addView(webView);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is 10 raw pixels high, not converted from dp, and overlaps the top of the web
		// view since both sit directly below the title bar.
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
		layoutParams.addRule(RelativeLayout.BELOW, 10801);
		progressBar.setLayoutParams(layoutParams);
		rootLayout.addView(progressBar);
	}

	/**
	 * paytype becomes the title and is compared ignoring case, so it must not be null.
	 */
	public void show(Context context, String url, String paytype) {
		titleView.setText(paytype);

		// Third-party cookies are allowed for this web view from API 21, where
		// setAcceptThirdPartyCookies exists.
		if (Build.VERSION.SDK_INT >= 21) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }

        // All cookies are removed before each load, so no earlier session carries over: from API
        // 22 with removeAllCookies and flush, below that through CookieSyncManager's remove and
        // sync calls.
        if (Build.VERSION.SDK_INT >= 22){
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }else {
            CookieSyncManager cookieSyncMgr=CookieSyncManager.createInstance(context);
			cookieSyncMgr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
			cookieSyncMgr.stopSync();
            cookieSyncMgr.sync();
        }

		// Only one pay type, matched ignoring case, gets multiple-window support; every other type
		// has it switched off, so a value set by an earlier show() does not linger.
		if (paytype.equalsIgnoreCase("DANA")) {
			webView.getSettings().setSupportMultipleWindows(true);
		} else {
			webView.getSettings().setSupportMultipleWindows(false);
		}

		if (webView != null) {
			webView.loadUrl(url);
		}
	}
}
