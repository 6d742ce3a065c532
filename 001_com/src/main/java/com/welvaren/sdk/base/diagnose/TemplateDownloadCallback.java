/*
 * Times the panel's template download from onStarted to the end. It sends the size and speed, or
 * the failure message, to the owner's handler as message 4. Either way it deletes the downloaded
 * path and clears owner.downloadHandle.
 */
package com.welvaren.sdk.base.diagnose;

import android.os.Message;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Result of the panel's template download: size and speed (or the error) go to the HTTP field,
 * and the downloaded file is deleted.
 */
class TemplateDownloadCallback extends RequestCallBack {

	final TemplateDownloader owner;
	final String template;
	private long start;

	TemplateDownloadCallback(TemplateDownloader owner, String template) {
		this.owner = owner;
		this.template = template;
	}

	@Override
	public void onStarted() {
		start = System.currentTimeMillis();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		File file = new File(template);
		// If onStarted never ran, start is 0 and elapsed comes out near zero, so the max makes it
		// 1 ms and keeps the division below from hitting zero.
		long ms = Math.max(1, System.currentTimeMillis() - (start == 0 ? System.currentTimeMillis() : start));
		long bytes = file.length();
		// Integer division throughout, e.g. 2097152 bytes in 1000 ms gives 2097152*1000/1000/1024
		// = 2048 KB/s.
		send("download " + bytes + " bytes in " + ms + " ms (" + (bytes * 1000 / ms / 1024) + " KB/s)");
		owner.deleteRecursive(file);
		owner.downloadHandle = null;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		send("download failed: " + msg);
		owner.deleteRecursive(new File(template));
		owner.downloadHandle = null;
	}

	private void send(String text) {
		if (owner.handler != null) {
			Message m = Message.obtain();
			m.what = 4;
			m.obj = text;
			owner.handler.sendMessage(m);
		}
	}
}
