package com.welvaren.custom;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings the game hands to Welvaren.initCustomConfig, e.g. "domainName" (the server base URL).
 */
public class CustomConfig {

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public static CustomConfig getInstance() {
		return CustomConfigHolder.INSTANCE.getConfig();
	}

	/** Takes over every entry of config; later calls overwrite earlier values. */
	public synchronized void putAll(Map<?, ?> config) {
		if (config == null) {
			return;
		}
		for (Map.Entry<?, ?> entry : config.entrySet()) {
			values.put(String.valueOf(entry.getKey()), entry.getValue());
		}
	}

	/** The server base URL, or "" when none was given. */
	public synchronized String getDomainName() {
		Object domainName = values.get("domainName");
		return domainName == null ? "" : domainName.toString().trim();
	}
}
