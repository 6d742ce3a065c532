package com.welvaren.sdk.base.diagnose;


/**
 * The panel's URL check: HTTP GET on the host, shown in the HTTP field.
 */
class UrlCheckTask extends Thread {

	final NetCheckPanel panel;
	final String host;

	UrlCheckTask(NetCheckPanel panel, String host) {
		this.panel = panel;
		this.host = host;
	}

	@Override
	public void run() {
		int code = NetTools.httpGet(host, 10000);
		String text = "GET " + host + ": " + (code > 0 ? "HTTP " + code : "fail");
		panel.post(4, text);
		new HostResultCallback(this).onResult(text, code > 0 ? NetTools.OK : NetTools.FAIL, String.valueOf(code));
	}
}
