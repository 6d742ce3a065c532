/*
 * Handles the HTTP result for the host side of the ping stage, mirroring the google callback. On
 * success it first starts the traceroute stage, then records state "1". Failure records "0" and
 * does not start traceroute. Both mark the host side done and schedule the ping report once, if
 * the google side has already finished.
 */
package com.welvaren.sdk.base.diagnose;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * 主机检测请求回调
 *
 */
class PingHostResultCallback extends RequestCallBack {
	
	final PingHostThread owner;
	
	
	PingHostResultCallback(PingHostThread thread){
		
		this.owner = thread;
	}
	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			
			// Traceroute only follows a successful host ping; any exception from starting it is
			// caught so the ping state below is still recorded.
			owner.manager.startTraceCheck(owner.context, owner.host,
					owner.type, owner.runSubPro);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CheckState.pingHostState = "1";
		CheckState.pingHostDone = true;
		if (CheckState.pingGoogleDone) {
			if (!CheckState.pingReported) {
				// Claimed before scheduling, matching the google callback, so only one of the two
				// schedules the report.
				CheckState.pingReported = true;
				owner.manager.scheduleReport(owner.context,
						owner.type, owner.runSubPro);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// No traceroute here, so a failed host ping ends the chain after the ping report.
		CheckState.pingHostState = "0";
		CheckState.pingHostDone = true;
		if (CheckState.pingGoogleDone) {
			if (!CheckState.pingReported) {
				CheckState.pingReported = true;
				owner.manager.scheduleReport(owner.context,
						owner.type, owner.runSubPro);
			}
		}
	}
}
