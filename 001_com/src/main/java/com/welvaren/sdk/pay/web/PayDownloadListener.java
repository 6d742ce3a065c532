package com.welvaren.sdk.pay.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.welvaren.utils.Ut;

/**
 * A download started from the pay web page (a receipt, a bank slip) goes to the system browser.
 */
class PayDownloadListener implements DownloadListener {
	final WebPayLayout layout;

	PayDownloadListener(WebPayLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
								long contentLength) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			layout.context2.startActivity(intent);
		} catch (Exception e) {
			Ut.base_e("pay page cannot download " + url + ": " + e);
		}
	}
}
