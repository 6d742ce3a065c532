package com.welvaren.sdk.pay.channel4;

/**
 * Told when the player has confirmed another country in the country selector (its key, e.g.
 * "Thailand").
 */
interface PayCallback {
	void onCountrySelected(String country);
}
