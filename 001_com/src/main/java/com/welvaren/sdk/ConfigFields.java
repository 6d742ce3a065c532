package com.welvaren.sdk;

/**
 * Where the platform's settings live: the name of the config class whose public static fields
 * (isUseAfPurchaseEvent, privacyProtocolUrl, facebookShareLink, ...) are read by reflection.
 */
public class ConfigFields {
	private static final String CONFIG_CLASS = "com.lanvelor.fnsdk.platform.FNConfigEN";

	/** full name of the settings class */
	public static String getConfigClass() {
		return CONFIG_CLASS;
	}
}
