/*
 * Runs the advertising id lookup off the calling thread and holds the four arguments, so the
 * callback can hand them to sendOnlineLog whether the lookup succeeds or fails.
 */
package com.welvaren.datalog;

import android.content.Context;

class OnlineLogThread extends Thread {
	
	final WelvarenDataLog dataLog;
	final Context context;
	final String arg1,arg2,arg3,arg4;

	OnlineLogThread(WelvarenDataLog dataLog, Context context, String arg1, String arg2, String arg3, String arg4){
		this.dataLog = dataLog;
		this.context = context;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
	}

	@Override
	public void run() {
		WelvarenDataLog.initParamsThread(context, new OnlineLogCallback(this));
	}
}
