/*
 * Host side of the ping stage: a four-packet ping is saved to CheckState, then an HTTP GET runs,
 * and its success callback also starts traceroute.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Pings the checked host, then requests it over HTTP; PingHostResultCallback takes the answer.
 */
class PingHostThread extends CheckThread {

	PingHostThread(NetCheckManager manager, String host, Context context, int type, int runSubPro) {
		super(manager, host, context, type, runSubPro);
	}

	@Override
	public void run() {
		String output = NetTools.ping(host, 4);
		// If the ping tool cannot start, NetTools.ping builds the same summary lines from
		// isReachable, so pingOk still applies.
		CheckState.pingHostResult = NetTools.pingOk(output) ? NetTools.OK : NetTools.FAIL;
		CheckState.pingHostDetail = output;
		new HttpUtils().send(HttpMethod.GET, httpUrl(host), null, new PingHostResultCallback(this));
	}
}
