package com.welvaren.sdk.base.diagnose;

/**
 * The panel's traceroute: hop list, reached or not, hop count.
 */
class TraceTask extends Thread {

	final NetCheckPanel panel;
	final String host;

	TraceTask(NetCheckPanel panel, String host) {
		this.panel = panel;
		this.host = host;
	}

	@Override
	public void run() {
		String[] trace = NetTools.trace(host, 30);
		new TraceResultCallback(this).onResult(trace[0], trace[1], trace[2]);
	}
}
