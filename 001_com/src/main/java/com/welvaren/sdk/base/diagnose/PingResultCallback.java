/*
 * Delivers a ping result: it dismisses the panel's progress dialog, posts the text to the panel
 * handler as message 2, saves it under "PING" and copies the values into CheckState. It then
 * starts the follow-on checks, only once, if the DNS step is ready.
 */
package com.welvaren.sdk.base.diagnose;

import android.os.Message;

class PingResultCallback implements CheckCallback{
	final PingTask owner;
	
	PingResultCallback(PingTask pingTask){
		owner = pingTask;
	}

	@Override
	public void onResult(String result, String resultcommon,
			String resultcommon1) {
		if(owner.panel.progressDialog!=null) owner.panel.progressDialog.dismiss();
		Message msg = new Message();
		msg.what = 2;
		msg.obj = result;
		if(owner.panel.handler!=null)
            owner.panel.handler.sendMessage(msg);
		owner.panel.savePref("PING", result);
		CheckState.pingResult = result;
		CheckState.pingValue1 = resultcommon;
		CheckState.pingValue2 = resultcommon1;
		CheckState.pingReceived = true;
		if(CheckState.dnsReady && !CheckState.continued){
			owner.panel.continueChecks();
			CheckState.continued = true;
		}
	}

}
