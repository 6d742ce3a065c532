/*
 * Asks the network singleton to send the user online log, using the shared app context.
 */
package com.welvaren.datalog;

import com.welvaren.net.Welvaren;

class UserOnlineLogTask implements Runnable {

	final WelvarenDataLog dataLog;

	UserOnlineLogTask(WelvarenDataLog dataLog){
		this.dataLog = dataLog;
	}

	@Override
	public void run() {
		Welvaren.getInstance().sendUserOnlineLog(WelvarenDataLog.appContext);
	}
}
