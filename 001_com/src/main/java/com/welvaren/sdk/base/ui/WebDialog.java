/*
 * The constructor reads redirect_uri out of the URL once. show builds a title bar and a WebView,
 * puts them in a dialog from DialogFactory, shows it, and then loads the URL. The WebViewClient
 * checks every navigation against that redirect prefix. The dismiss listener destroys the WebView
 * and reports a cancel unless the finished flag was already set by a completion or an error.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;

/**
 * A page in a dialog: a title bar with a close button over a WebView. When the page the dialog
 * opened names a redirect_uri and the WebView reaches it, the parameters of that address (query
 * and fragment) go to the listener's onComplete and the dialog closes. Closing it by hand gives
 * onCancel; a page that fails to load gives onError.
 */
public class WebDialog {

	private final Context context;
	private final String url;
	private final WelvarenDialogListener listener;
	/**
	 * Null when the URL has no redirect_uri or cannot be parsed; handleUrl then never matches, and
	 * the dialog ends only by being closed or by a load error.
	 */
	private final String redirectUri;
	private Dialog dialog;
	private WebView webView;
	/**
	 * Set before dismiss on the completion and error paths so the dismiss listener does not also
	 * report a cancel.
	 */
	private boolean finished;

	public WebDialog(Context context, String url, WelvarenDialogListener listener) {
		this.context = context;
		this.url = url;
		this.listener = listener;
		String redirect = null;
		try {
			redirect = Uri.parse(url).getQueryParameter("redirect_uri");
		} catch (Exception e) {
		}
		this.redirectUri = redirect;
	}

	public void show(String title) {
		show(null, title);
	}

	/** tag names the page for the caller ("PROTOCOL", "logout"); title goes on the title bar. */
	public void show(String tag, String title) {
		// Refreshes the screen metrics so the dp sizes below use this device's density.
		UiUtils.init(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		if (tag != null) {
			root.setTag(tag);
		}

		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(44)));
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(0xFF333333);
		// The size is given in pixels from dp(17), so it follows screen density but ignores the
		// user's font scale.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(17));
		titleView.setGravity(Gravity.CENTER);
		titleBar.addView(titleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView closeView = new ImageView(context);
		// The image comes from assets; a missing file leaves a null drawable, which is an empty
		// but still tappable 44dp square.
		closeView.setImageDrawable(UiUtils.loadDrawable("btn_welback_close.png"));
		closeView.setPadding(UiUtils.dp(12), UiUtils.dp(12), UiUtils.dp(12), UiUtils.dp(12));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(UiUtils.dp(44), UiUtils.dp(44));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleBar.addView(closeView, closeParams);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(titleBar);

		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Routes every navigation through handleUrl and load failures through onError.
		webView.setWebViewClient(new DialogWebViewClient());
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		dialog = DialogFactory.create(context);
		dialog.setContentView(root);
		// Runs however the dialog closes: the close button, back, a completion or an error.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (webView != null) {
					webView.stopLoading();
					// The WebView is detached from its parent before destroy is called on it.
					if (webView.getParent() instanceof ViewGroup) {
						((ViewGroup) webView.getParent()).removeView(webView);
					}
					webView.destroy();
					webView = null;
				}
				// Reports a cancel only when neither a completion nor an error has already ended
				// the dialog.
				if (!finished) {
					finished = true;
					if (listener != null) {
						listener.onCancel();
					}
				}
			}
		});
		if (dialog.getWindow() != null) {
			// The window is stretched to the full screen after the content is set.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		dialog.show();
		// The page loads only after the dialog is showing.
		webView.loadUrl(url);
	}

	/**
	 * Does nothing before show or once the dialog has closed.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** True when the address is the redirect this dialog waits for; then the listener is told. */
	boolean handleUrl(String address) {
		if (redirectUri == null || address == null || !address.startsWith(redirectUri)) {
			return false;
		}
		Bundle values = new Bundle();
		Uri uri = Uri.parse(address);
		putParams(values, uri.getEncodedQuery());
		putParams(values, uri.getEncodedFragment());
		// Set before dismiss so that the dismiss listener skips its cancel report.
		finished = true;
		dismiss();
		if (listener != null) {
			listener.onComplete(values);
		}
		return true;
	}

	/**
	 * Splits on "&" and cuts each pair at its first "=". For "a=1&b&=2&k=x=y", this gives a="1"
	 * and k="x=y"; "b" (no "=") and "=2" (empty key) are dropped.
	 */
	private static void putParams(Bundle values, String encoded) {
		if (encoded == null || encoded.length() == 0) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
			}
		}
	}

	private class DialogWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String address) {
			return handleUrl(address);
		}

		@Override
		public void onPageStarted(WebView view, String address, android.graphics.Bitmap favicon) {
			// Also catches loads that never pass through shouldOverrideUrlLoading, such as the
			// first loadUrl.
			if (handleUrl(address)) {
				view.stopLoading();
				return;
			}
			super.onPageStarted(view, address, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Ignored only when the failing URL equals redirectUri exactly, whereas handleUrl
			// matches by prefix; any error after the dialog has finished is dropped too.
			if (finished || (failingUrl != null && failingUrl.equals(redirectUri))) {
				return;
			}
			finished = true;
			dismiss();
			if (listener != null) {
				listener.onError(new DialogError(description));
			}
		}
	}
}
