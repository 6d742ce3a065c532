/*
 * Passes its thread's four saved arguments to sendOnlineLog once the advertising id step finishes.
 */
package com.welvaren.datalog;

class OnlineLogCallback implements LogReadyCallback {
	
	final OnlineLogThread thread;
	
	OnlineLogCallback(OnlineLogThread thread){
		this.thread = thread;
	}

	@Override
	public void onReady() {
		thread.dataLog.sendOnlineLog(thread.arg1,thread.arg2,thread.arg3,thread.arg4);
	}
}
