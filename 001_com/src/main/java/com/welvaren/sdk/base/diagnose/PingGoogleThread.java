/*
 * Google side of the ping stage: a four-packet ping is saved to CheckState, then an HTTP GET runs,
 * and its callback marks this side done.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Pings google.com, then requests it over HTTP; PingGoogleResultCallback takes the answer.
 */
class PingGoogleThread extends CheckThread {

	PingGoogleThread(NetCheckManager manager, Context context, int type, int runSubPro) {
		super(manager, GOOGLE, context, type, runSubPro);
	}

	@Override
	public void run() {
		String output = NetTools.ping(GOOGLE, 4);
		// Any output with a nonzero received count passes, e.g. "4 packets transmitted, 1
		// received".
		CheckState.pingGoogleResult = NetTools.pingOk(output) ? NetTools.OK : NetTools.FAIL;
		CheckState.pingGoogleDetail = output;
		new HttpUtils().send(HttpMethod.GET, httpUrl(GOOGLE), null, new PingGoogleResultCallback(this));
	}
}
