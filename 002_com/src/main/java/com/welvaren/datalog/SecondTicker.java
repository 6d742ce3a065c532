/*
 * Advances the shared seconds clock by one on each timer tick.
 */
package com.welvaren.datalog;

import java.util.TimerTask;

class SecondTicker extends TimerTask {

	final WelvarenDataLog dataLog;

	SecondTicker(WelvarenDataLog dataLog) {
		this.dataLog = dataLog;
	}

	@Override
	public void run() {
		dataLog.elapsedSeconds++;
	}
}
