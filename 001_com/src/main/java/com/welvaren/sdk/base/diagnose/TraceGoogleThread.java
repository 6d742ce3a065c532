/*
 * Traces up to 30 hops to google.com and stores the hop text, the reached flag and the hop count
 * in CheckState. It marks the google trace done, then calls afterTrace.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

/**
 * Traceroute to google.com.
 */
class TraceGoogleThread extends CheckThread {

	TraceGoogleThread(NetCheckManager manager, Context context, int type, int runSubPro) {
		super(manager, GOOGLE, context, type, runSubPro);
	}

	@Override
	public void run() {
		String[] trace = NetTools.trace(GOOGLE, 30);
		CheckState.traceGoogleDetail = trace[0];
		CheckState.traceGoogleResult = trace[1];
		CheckState.traceGoogleStatus = trace[2];
		CheckState.traceGoogleDone = true;
		afterTrace();
	}
}
