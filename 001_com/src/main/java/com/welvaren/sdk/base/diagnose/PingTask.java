package com.welvaren.sdk.base.diagnose;

/**
 * The panel's ping: system ping output, whether packets came back, average round trip.
 */
class PingTask extends Thread {

	final NetCheckPanel panel;
	final String host;

	PingTask(NetCheckPanel panel, String host) {
		this.panel = panel;
		this.host = host;
	}

	@Override
	public void run() {
		String output = NetTools.ping(host, 4);
		new PingResultCallback(this).onResult(output, NetTools.pingOk(output) ? NetTools.OK : NetTools.FAIL, NetTools.pingAvg(output));
	}
}
