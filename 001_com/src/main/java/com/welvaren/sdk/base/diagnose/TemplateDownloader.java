/*
 * Downloads a template file into the app's storage directory as test.tpl through a shared
 * instance. startDownload keeps the caller's Handler and starts the download; download cancels any
 * running transfer and hands the target path to TemplateDownloadCallback along with this instance.
 * deleteRecursive removes a file or directory tree.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;
import android.os.Handler;

import com.welvaren.sdk.base.util.StoragePathUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.HttpHandler;

import java.io.File;

public class TemplateDownloader {
	
	private static TemplateDownloader instance;
	
	/**
	 * Kept so the next download can cancel this one; only one transfer is tracked.
	 */
	HttpHandler downloadHandle = null;
	
	Handler handler;
    
	/**
	 * 线程安全的单例
	 */
	public static synchronized TemplateDownloader getInstance(){
		
		if(null == instance){
			
			instance = new TemplateDownloader();
		}
		return instance;
	}
	
	/**
	 * 保存handler并下载模板
	 */
	public void startDownload(Context context,String url, Handler handle) {
		
		// Stored before downloading, so this handler replaces the handler from any earlier call.
		this.handler = handle;
		try {
			download(context,url);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void download(Context context, String url){

		// The previous download is cancelled before a new one replaces it.
		if(downloadHandle != null)
			downloadHandle.cancel();

		final String folder = StoragePathUtil.getStorageDir(context);
		// Fixed file name, so each download overwrites the previous template.
		String template = folder + "/test.tpl";

		// check url format, must start with http
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;

		HttpUtils client = new HttpUtils();
		// Cache expiry of 1 ms keeps a cached response from being reused.
		client.configCurrentHttpCacheExpiry(1L);
		downloadHandle = client.download(url, template, true, false, new TemplateDownloadCallback(this, template));
	}
	
	final void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isFile()) {
			// The boolean result of delete is ignored.
			fileOrDirectory.delete();
		} else if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			// listFiles returns null when the directory cannot be listed; the directory is then
			// deleted directly.
			if ((files == null) || (files.length == 0)) {
				fileOrDirectory.delete();
			} else {
				for (File child : files)
					deleteRecursive(child);
				// Children go first because delete fails on a directory that still has entries.
				fileOrDirectory.delete();
			}
		}
	}
}
