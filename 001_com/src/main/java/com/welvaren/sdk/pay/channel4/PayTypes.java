package com.welvaren.sdk.pay.channel4;

/**
 * Sizes of the pay panel.
 */
class PayTypes {
	/** amount rows a panel starts with */
	static final int SLOT_COUNT = 8;
}
