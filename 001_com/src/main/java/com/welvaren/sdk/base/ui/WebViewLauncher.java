package com.welvaren.sdk.base.ui;

import android.content.Context;

import com.welvaren.net.WelvarenDialogListener;

/** Opens a platform page (pay pages, the like page) in the SDK's web dialog with a title bar. */
public class WebViewLauncher {

	public static void open(Context context, String url, String title, Object listener) {
		open(context, url, title, true, listener);
	}

	/** showTitle false leaves the title bar empty. */
	public static void open(Context context, String url, String title, boolean showTitle, Object listener) {
		WelvarenDialogListener dialogListener = listener instanceof WelvarenDialogListener ? (WelvarenDialogListener) listener : null;
		new WebDialog(context, url, dialogListener).show(showTitle ? title : "");
	}
}
