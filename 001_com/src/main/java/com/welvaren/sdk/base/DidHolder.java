package com.welvaren.sdk.base;

/** The device id (did) once DeviceInfo has found it. */
public class DidHolder {
	private static String did;

	public static void setDid(String value) {
		did = value;
	}
}
