package com.welvaren.sdk.base.database;

import android.util.Log;

/** fetchDid's listener while DeviceInfo loads: onDidReady has already stored the id; this logs it. */
class DidListener implements JsonType {
	final DeviceInfo owner;

	DidListener(DeviceInfo owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish(String did) {
		Log.i("sdk", "did ready: " + did);
	}
}
