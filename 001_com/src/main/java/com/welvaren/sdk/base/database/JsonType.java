package com.welvaren.sdk.base.database;

/** Told the device id (did) once DeviceInfo.fetchDid has found one ("0000000000000" if none). */
public interface JsonType {
	void onFinish(String did);
}
