/*
 * Posts a telnet result to the panel handler as message 0 when the result is "1" and as 1
 * otherwise, records it in CheckState, and triggers the one-time completion report if the URL
 * check has already finished.
 */
package com.welvaren.sdk.base.diagnose;

import android.os.Message;

class TelnetResultCallback implements CheckCallback{
	final TelnetTask owner;
	
	TelnetResultCallback(TelnetTask telnetTask){
		owner = telnetTask;
	}

	@Override
	public void onResult(String rest, String resultcommon,
			String resultcommon1) {
		Message msg = new Message();
		if ("1".equals(rest)) {
			msg.what = 0;
		} else {
			msg.what = 1;
		}
		if(owner.panel.handler!=null)
            owner.panel.handler.sendMessage(msg);
		CheckState.telnetResult = rest;
		CheckState.telnetDone = true;
		if(CheckState.urlDone && !CheckState.reportSent){
			owner.panel.onCheckDone(owner.host);
			CheckState.reportSent = true;
		}
	}

}
