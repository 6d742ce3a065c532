package com.welvaren.sdk.base.diagnose;

/**
 * Runs one NetProbe check: an HTTP GET on the link.
 */
class ProbeThread extends Thread {

	final NetProbe probe;
	final String link;
	final ProbeListener listener;

	ProbeThread(NetProbe probe, String link, ProbeListener listener) {
		this.probe = probe;
		this.link = link;
		this.listener = listener;
	}

	@Override
	public void run() {
		int code = NetTools.httpGet(link, 10000);
		if (listener != null) {
			listener.onResult(link, code > 0 ? NetProbe.successValue : NetProbe.failureValue);
		}
	}
}
