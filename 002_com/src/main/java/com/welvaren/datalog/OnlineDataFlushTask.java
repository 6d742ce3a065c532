/*
 * Each time the timer fires, appends one "roleLevel_bucket" record to the saved onlineData string,
 * joining records with "*".
 */
package com.welvaren.datalog;

import com.welvaren.net.DebugUtil;

import java.util.Date;
import java.util.TimerTask;

class OnlineDataFlushTask extends TimerTask {
	
	final WelvarenDataLog dataLog;
	
	OnlineDataFlushTask(WelvarenDataLog dataLog){
		this.dataLog = dataLog;
	}

	@Override
	public void run() {
		// The bucket rounds the clock down to 5 minutes: 1000 seconds gives 1000 - 1000 % 300 =
		// 900.
		String sb = dataLog.prefs.getString("roleLevel", "")+"_"+(dataLog.elapsedSeconds-dataLog.elapsedSeconds %(5*60));
		String tempOnlineData = dataLog.prefs.getString("onlineData", "");
		StringBuffer oldSb = new StringBuffer(tempOnlineData);
		DebugUtil.debug(dataLog.tag, "tempOnlineData:"+(oldSb.length()==0)+"  sb："+oldSb.length()+" sb:"+oldSb.toString()+" date:"+new Date((dataLog.elapsedSeconds-dataLog.elapsedSeconds %(5*60))*1000));
		if(oldSb.length()!=0){
			oldSb.append("*");
		}
		oldSb.append(sb);
		dataLog.prefs.edit().putString("onlineData", oldSb.toString()).apply();
	}

}
