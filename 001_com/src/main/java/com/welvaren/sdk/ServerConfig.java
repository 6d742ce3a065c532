package com.welvaren.sdk;

import com.welvaren.custom.CustomConfig;

import java.util.Map;

/**
 * Server addresses, all derived from the "domainName" setting (a base such as
 * "http://127.0.0.1:8080/"). Every base ends with '/', and callers append their paths to it.
 */
public class ServerConfig {

	public static String baseUrl;
	public static String apiUrl;
	public static String authUrl;
	public static String webUrl;
	public static String serverUrl;
	public static String backupServerUrl;
	public static String globalBaseUrl;
	public static String gameUrl;
	/** OAuth redirect_uri sent with logins. */
	public static String redirectUri;
	/** Endpoint of the social-share log (FBLog). */
	public static String logUrl;
	/** Endpoint of the network-check and game log upload. */
	public static String uploadUrl;

	static {
		refresh();
	}

	/** Stores the custom settings and rebuilds every address from their domainName. */
	public static void init(Map<?, ?> customConfig) {
		CustomConfig.getInstance().putAll(customConfig);
		refresh();
	}

	private static synchronized void refresh() {
		String base = CustomConfig.getInstance().getDomainName();
		if (base.length() > 0 && !base.endsWith("/")) {
			base = base + "/";
		}
		baseUrl = base;
		apiUrl = base;
		authUrl = base;
		webUrl = base;
		serverUrl = base;
		backupServerUrl = base;
		globalBaseUrl = base;
		gameUrl = base;
		redirectUri = base;
		logUrl = base + "log/social";
		uploadUrl = base + "log/network_check";
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static String getApiUrl() {
		return apiUrl;
	}

	public static String getServerUrl() {
		return serverUrl;
	}
}
