/*
 * Shows the game page full-screen in an HFWebView. launch stores the URL and orientation code in
 * static fields and opens the activity by name; onCreate reads them later, so they hold whatever
 * the latest launch set. onCreate applies the orientation, creates a loading dialog, wires one
 * HfGameWebViewClient as both web client and back-key bridge, then loads the URL and shows the
 * dialog. hideLoading and closeAndFinish are package-visible and do nothing to a dialog or view
 * that is absent.
 */
package com.welvaren.sdk.base.hf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.view.Gravity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import androidx.annotation.Nullable;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.activity.ActivityDelegate;
import com.welvaren.sdk.base.hf.webview.HFWebView;
import com.welvaren.utils.Ut;

/**
 * Activity host for HF game WebView. Handles rotation and lifecycle delegation.
 * 
 */
public class HfWebViewActivity extends ActivityDelegate {
	private ProgressDialog loadingDialog;
	private HFWebView webView;
	private static String url;
	private static String orientation = "3";
	/**
	 * Shared with BackPressKeyListener: the time of the last back press in milliseconds, with 0
	 * meaning no earlier press.
	 */
	static long lastBackTime;

	public static void launch(Activity context, String gameUrl, String ori) {
		// A null context or empty URL opens nothing and leaves the stored URL and orientation
		// unchanged.
		if (context != null && !Ut.isStringEmpty(gameUrl)) {
			Intent intent = new Intent();
			url = gameUrl;
			orientation = ori;
			openSdkActivity(context, intent, "HFWebViewActivity");
		}
	}

	public HfWebViewActivity(Activity a) {
		super(a);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset so a back press from an earlier session cannot pair with the first press here;
		// with 0 stored, now minus 0 far exceeds 500 ms, so nothing is forwarded.
		lastBackTime = 0L;
		// Any other value leaves the orientation as it is.
		if ("1".equals(orientation))
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		else if ("2".equals(orientation))
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		else if ("3".equals(orientation))
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Created once per instance, so showLoading and hideLoading act on the same dialog.
		if (loadingDialog == null)
			loadingDialog = createLoadingDialog();
		webView = new HFWebView(getActivity());
		final HfGameWebViewClient jsBridge = new HfGameWebViewClient(this, webView);
		webView.setOnKeyListener(new BackPressKeyListener(this, jsBridge));
		webView.setWebViewClient(jsBridge);
		// Both -1 values are MATCH_PARENT, so the web view fills the window.
		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
				-1, -1);
		layoutParams.gravity = Gravity.CENTER;
		getActivity().setContentView(webView, layoutParams);
		// With no stored URL the view stays blank and no dialog appears.
		if (!Ut.isStringEmpty(url)) {
			webView.loadUrl(url);
			showLoading();
		}
	}

	private void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing())
			loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	private ProgressDialog createLoadingDialog() {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// Since the dialog is cancelable, back dismisses only the dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setMessage(LocalizedStrings.get("加载中..."));
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * The view is released and nulled first, so a repeated call only calls finish again.
	 */
	final void closeAndFinish() {
		if (webView != null) {
			webView.release();
			webView = null;
		}
		getActivity().finish();
	}


}
