package com.welvaren.sdk.base.diagnose;

import android.content.Context;

/**
 * A check stage thread of NetCheckManager, with the run's manager, host and flags.
 */
abstract class CheckThread extends Thread {

	static final String GOOGLE = "google.com";

	final NetCheckManager manager;
	final String host;
	final Context context;
	final int type;
	final int runSubPro;

	CheckThread(NetCheckManager manager, String host, Context context, int type, int runSubPro) {
		this.manager = manager;
		this.host = host;
		this.context = context;
		this.type = type;
		this.runSubPro = runSubPro;
	}

	/**
	 * After both DNS sides are done: report once and go on to the ping stage.
	 */
	final void afterDns() {
		synchronized (CheckState.class) {
			if (!(CheckState.dnsHostDone && CheckState.dnsGoogleDone) || CheckState.dnsReported) {
				return;
			}
			CheckState.dnsReported = true;
		}
		CheckState.dnsStatus = CheckState.dnsHostResult.length() > 0 ? NetTools.OK : NetTools.FAIL;
		manager.reportDns(context, type, runSubPro);
		manager.startPingCheck(context, manager.host, type, runSubPro);
	}

	/**
	 * After both traceroute sides are done: report once.
	 */
	final void afterTrace() {
		synchronized (CheckState.class) {
			if (!(CheckState.traceHostDone && CheckState.traceGoogleDone) || CheckState.traceReported) {
				return;
			}
			CheckState.traceReported = true;
		}
		manager.reportTraceroute(context, type, runSubPro);
	}

	/** http:// address for the HTTP half of the ping stage. */
	static String httpUrl(String host) {
		return host.contains("://") ? host : "http://" + host;
	}
}
