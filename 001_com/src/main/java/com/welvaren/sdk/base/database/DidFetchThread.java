/*
 * A background thread that resolves the device id and passes it to DeviceInfo.onDidReady. It first
 * reads the advertising id, then tries the stored preference, the external storage file, the
 * advertising id and the AppsFlyer uid, in that order. The advertising id counts only if it has a
 * character other than "0" or "-". If every source fails, the callback gets a fixed all-zero
 * string directly; onDidReady is skipped, so the did fields stay empty and nothing is saved.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welvaren.sdk.third.af.AfFacade;
import com.welvaren.utils.Ut;

class DidFetchThread extends Thread{

	final DeviceInfo owner;
	final Context context;
	final JsonType callback;

	DidFetchThread(DeviceInfo owner, String threadName, Context context, JsonType callback){
		super(threadName);
		this.owner = owner;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run(){
		try {
			// Uses the owner's stored context, not this thread's; on failure advertisingId keeps
			// its previous value, which is empty by default.
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(owner.context);
			owner.advertisingId = info.getId();
		} catch (Exception e) {
			Ut.base_exception(e);
			e.printStackTrace();
		}

		// With logging on, a debug value may replace the advertising id before it is used below.
		if (Ut.isOpenLog()) {
			owner.advertisingId = Ut.getDebugDataValue("gaid"
					, owner.advertisingId);
		}

		String uidFromSP = owner.loadStoredUid(context);
		if(!TextUtils.isEmpty(uidFromSP)){
			Log.i("sdk", "Get u from sp" + uidFromSP);
			owner.onDidReady(context, uidFromSP, callback);
		} else {
			//从本地存储中查找u
			String uidFromStorage = owner.findStoredUidFile(context);
			if(!TextUtils.isEmpty(uidFromStorage)){
				Log.i("sdk", "Get u from sdcard");
				owner.onDidReady(context, uidFromStorage, callback);
			} else {
				String gaid = owner.advertisingId;
				// An id such as 00000000-0000-0000-0000-000000000000 is empty once zeros and
				// dashes are removed, so it is treated as missing.
				if (Ut.isStringEmpty(gaid)
						|| Ut.isStringEmpty(gaid
						.replace("0", "").replace("-", ""))) {// 需要判断GoogleAdID
					String uidFromAf = AfFacade.getAppsFlyerUid(context);
					if(!TextUtils.isEmpty(uidFromAf)){
						Log.i("sdk", "Get u from af");
						owner.onDidReady(context, uidFromAf, callback);
					} else {
						if (callback != null) {
							callback.onFinish("0000000000000");
						}
					}
				} else {
					Log.i("sdk", "Get u from gaid");
					owner.onDidReady(context, gaid, callback);
				}
			}
		}
	}
}
