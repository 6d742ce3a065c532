package com.welvaren.sdk.base.diagnose;

import android.content.Context;

/**
 * HTTP check: GET on the host and on google.com, saved as one "HTTP" record and sent.
 */
class HttpCheckThread extends CheckThread {

	HttpCheckThread(NetCheckManager manager, Context context, int type, int runSubPro, String host) {
		super(manager, host, context, type, runSubPro);
	}

	@Override
	public void run() {
		int hostCode = NetTools.httpGet(host, 10000);
		int googleCode = NetTools.httpGet(GOOGLE, 10000);
		CheckLogStore.saveCheckLog(context, type, runSubPro, "HTTP", host, GOOGLE, CheckState.port,
				hostCode > 0 ? NetTools.OK : NetTools.FAIL, String.valueOf(hostCode), CheckState.noResult,
				googleCode > 0 ? NetTools.OK : NetTools.FAIL, String.valueOf(googleCode), CheckState.noResult);
		CheckLogStore.resendPending(context);
	}
}
