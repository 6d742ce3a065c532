/*
 * Reaches the main thread in one of three ways, chosen by the caller's context and current thread;
 * a null task does nothing.
 */
package com.welvaren.utils.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread.
 */
public class UiThreadUtil {

	public static void runOnUiThread(Context context, Runnable runnable) {
		if (runnable == null) {
			return;
		}
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(runnable);
		} else if (Looper.myLooper() == Looper.getMainLooper()) {
			// Already on the main thread, so the task runs at once, before this method returns.
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
