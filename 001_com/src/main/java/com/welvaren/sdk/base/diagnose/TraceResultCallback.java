/*
 * Stores a traceroute result and its two extra values in CheckState, saves it under "TRACEROUTE",
 * and always calls continueAfterTrace.
 */
package com.welvaren.sdk.base.diagnose;

class TraceResultCallback implements CheckCallback{
	final TraceTask owner;
	
	TraceResultCallback(TraceTask traceTask){
		owner = traceTask;
	}

	@Override
	public void onResult(String traceroute, String resultcommon,
			String resultcommon1) {
		CheckState.traceResult = traceroute;
		CheckState.traceValue1 = resultcommon;
		CheckState.traceValue2 = resultcommon1;
		owner.panel.savePref("TRACEROUTE", traceroute);
		owner.panel.continueAfterTrace();
	}

}
