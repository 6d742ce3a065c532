/*
 * Records the URL check result and, if the telnet check has already finished, reports completion
 * to the panel; reportSent makes the report fire only once, whichever check finishes last.
 */
package com.welvaren.sdk.base.diagnose;

class HostResultCallback implements CheckCallback{
	final UrlCheckTask parent;
	
	HostResultCallback(UrlCheckTask task){
		parent = task;
	}

	@Override
	public void onResult(String url, String resultcommon,
			String resultcommon1) {
		CheckState.urlResult = url;
		CheckState.urlDone = true;
		if(CheckState.telnetDone && !CheckState.reportSent){
			parent.panel.onCheckDone(parent.host);
			CheckState.reportSent = true;
		}
	}

}
