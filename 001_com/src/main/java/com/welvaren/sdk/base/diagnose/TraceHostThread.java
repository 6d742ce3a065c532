/*
 * Traces up to 30 hops to the checked host. The hop text, "1"/"0" for reached and the hop count go
 * into CheckState, and the done flag is set before afterTrace runs.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

/**
 * Traceroute to the checked host.
 */
class TraceHostThread extends CheckThread {

	TraceHostThread(NetCheckManager manager, String host, Context context, int type, int runSubPro) {
		super(manager, host, context, type, runSubPro);
	}

	@Override
	public void run() {
		String[] trace = NetTools.trace(host, 30);
		CheckState.traceHostDetail = trace[0];
		CheckState.traceHostResult = trace[1];
		CheckState.traceHostStatus = trace[2];
		CheckState.traceHostDone = true;
		afterTrace();
	}
}
