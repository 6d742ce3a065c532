package com.welvaren.sdk.pay.channel4;

import com.welvaren.sdk.data.SdkDataManager;

/**
 * Per-country channel variants set by the app's local data (sdkDataString): Vietnam's Travellet
 * channel is shown as the "gate" page when travelletLogo names it.
 */
public class PaymentRegionUtil {
	/**
	 * @return true when the country's channel is replaced by its variant (gate images, no
	 * description)
	 */
	public static boolean isChannelEnabled(String country, String channel) {
		return "Vietnam".equals(country) && "travellet".equals(channel)
				&& "gate".equalsIgnoreCase(SdkDataManager.getInstance().getTravelletLogo());
	}

	/**
	 * @return true when the country's channel keeps its own brand (not replaced)
	 */
	public static boolean isRegionAllowed(String country, String channel) {
		return !isChannelEnabled(country, channel);
	}
}
