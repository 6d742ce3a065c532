/*
 * Timer task that reads and logs the buffered online data, then starts an upload only when a
 * network is available.
 */
package com.welvaren.datalog;

import com.welvaren.net.DebugUtil;
import com.welvaren.sdk.base.util.NetworkUtil;

import java.util.TimerTask;

class OnlineLogUploadTask extends TimerTask {
	
	final WelvarenDataLog dataLog;
	
	OnlineLogUploadTask(WelvarenDataLog dataLog){
		this.dataLog = dataLog;
	}

	@Override
	public void run() {
		String tmpOnlineData = dataLog.prefs.getString("onlineData", "");
		DebugUtil.debug(dataLog.tag, "tempOnlineData 2:" + tmpOnlineData);
		if(NetworkUtil.isNetworkAvailable(WelvarenDataLog.appContext)){
			// With wifiOnly at 0 any network is used; otherwise the upload runs only when the
			// network code equals 1.
			if(dataLog.wifiOnly == 0){
				dataLog.userOnlineLog();
			}else{
				// The current network type is read at the time of each run.
				if(NetworkUtil.getNetworkCode(WelvarenDataLog.appContext) == 1) {
					dataLog.userOnlineLog();
				}
			}
		}
	}
}
