/*
 * Resolves google.com on its own thread, stores the result and done flag, then calls afterDns,
 * which reports once both DNS sides finish.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

/**
 * Resolves google.com, the reference host.
 */
class DnsGoogleThread extends CheckThread {

	DnsGoogleThread(NetCheckManager manager, Context context, int type, int runSubPro) {
		super(manager, GOOGLE, context, type, runSubPro);
	}

	@Override
	public void run() {
		CheckState.dnsGoogleResult = NetTools.resolve(GOOGLE);
		CheckState.dnsGoogleDone = true;
		afterDns();
	}
}
