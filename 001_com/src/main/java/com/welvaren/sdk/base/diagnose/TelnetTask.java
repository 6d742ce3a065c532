package com.welvaren.sdk.base.diagnose;

/**
 * The panel's telnet: whether a TCP connection to host:port opens ("1" / "0").
 */
class TelnetTask extends Thread {

	final NetCheckPanel panel;
	final String host;
	final int port;

	TelnetTask(NetCheckPanel panel, String host, int port) {
		this.panel = panel;
		this.host = host;
		this.port = port;
	}

	@Override
	public void run() {
		new TelnetResultCallback(this).onResult(NetTools.connect(host, port, 10000), host, String.valueOf(port));
	}
}
