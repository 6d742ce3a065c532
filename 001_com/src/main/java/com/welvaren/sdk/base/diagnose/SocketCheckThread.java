package com.welvaren.sdk.base.diagnose;

import android.content.Context;

/**
 * Socket check: TCP connect to the host and to google.com on CheckState.port, saved as one
 * "SOCKET" record and sent.
 */
class SocketCheckThread extends CheckThread {

	SocketCheckThread(NetCheckManager manager, Context context, int type, int runSubPro, String host) {
		super(manager, host, context, type, runSubPro);
	}

	@Override
	public void run() {
		String hostResult = NetTools.connect(host, CheckState.port, 10000);
		String googleResult = NetTools.connect(GOOGLE, CheckState.port, 10000);
		CheckLogStore.saveCheckLog(context, type, runSubPro, "SOCKET", host, GOOGLE, CheckState.port,
				hostResult, CheckState.noResult, CheckState.noResult,
				googleResult, CheckState.noResult, CheckState.noResult);
		CheckLogStore.resendPending(context);
	}
}
