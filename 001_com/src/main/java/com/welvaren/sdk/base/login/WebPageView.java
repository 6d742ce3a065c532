package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** A page of web content over the login pages (in the loading layer); hidden until used. */
public class WebPageView {
	private final FrameLayout root;

	public WebPageView(Context context) {
		root = new FrameLayout(context);
		root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		WebView webView = new WebView(context);
		root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.setVisibility(View.GONE);
	}

	public View getView() {
		return root;
	}
}
