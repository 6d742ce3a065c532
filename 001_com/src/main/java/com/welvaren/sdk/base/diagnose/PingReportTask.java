/*
 * A TimerTask that keeps the manager, context, type and runSubPro given at scheduling time and,
 * when fired, only passes them to manager.reportPing.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

import java.util.TimerTask;

/**
 * Reports the ping stage (scheduled by NetCheckManager.scheduleReport).
 */
class PingReportTask extends TimerTask {

	final NetCheckManager manager;
	final Context context;
	final int type;
	final int runSubPro;

	PingReportTask(NetCheckManager manager, Context context, int type, int runSubPro) {
		this.manager = manager;
		this.context = context;
		this.type = type;
		this.runSubPro = runSubPro;
	}

	@Override
	public void run() {
		manager.reportPing(context, type, runSubPro);
	}
}
