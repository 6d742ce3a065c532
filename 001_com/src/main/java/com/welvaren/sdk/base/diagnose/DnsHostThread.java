/*
 * Resolves the checked host, then sets the done flag and calls afterDns, so the DNS report and
 * ping stage follow whichever side finishes last.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

/**
 * Resolves the checked host.
 */
class DnsHostThread extends CheckThread {

	DnsHostThread(NetCheckManager manager, String host, Context context, int type, int runSubPro) {
		super(manager, host, context, type, runSubPro);
	}

	@Override
	public void run() {
		CheckState.dnsHostResult = NetTools.resolve(host);
		CheckState.dnsHostDone = true;
		afterDns();
	}
}
