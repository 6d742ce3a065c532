/*
 * Handles the HTTP result for the google side of the ping stage. Success writes "1" and failure
 * writes "0" to pingGoogleState. Either way it marks this side done and, if the host side already
 * finished and nothing has reported yet, sets pingReported and asks the manager to schedule the
 * ping report.
 */
package com.welvaren.sdk.base.diagnose;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * Ping网络检测回调
 *
 */
class PingGoogleResultCallback extends RequestCallBack {
	
	/**
	 * Google-side counterpart of PingHostResultCallback. It records the result and never starts another
	 * stage.
	 */
	final PingGoogleThread owner;
	
	PingGoogleResultCallback(PingGoogleThread thread){
		
		owner = thread;
	}
	
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// State is written before the done flag, so a host callback that sees done can read the
		// final state.
		CheckState.pingGoogleState = "1";
		CheckState.pingGoogleDone = true;
		if (CheckState.pingHostDone) {
			if (!CheckState.pingReported) {
				// Set before scheduling so the host callback, finishing later, does not schedule a
				// second report.
				CheckState.pingReported = true;
				owner.manager.scheduleReport(owner.context,
						owner.type, owner.runSubPro);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Failure still counts as done, so the report goes out even when google cannot be reached.
		CheckState.pingGoogleState = "0";
		CheckState.pingGoogleDone = true;
		if (CheckState.pingHostDone) {
			if (!CheckState.pingReported) {
				CheckState.pingReported = true;
				owner.manager.scheduleReport(owner.context,
						owner.type, owner.runSubPro);
			}
		}
	}
}
