package com.welvaren.sdk.pay.web;

/**
 * Colours of the pay pages, as "#AARRGGBB" strings for Color.parseColor.
 */
public class PayColors {
	/** Confirm buttons and the primary action of every page. */
	public static final String PRIMARY_COLOR = "#FFFF7A00";
	/** A confirm button that has nothing to confirm yet. */
	public static final String DISABLED = "#FFC4C4C4";
	/** Border and text of the selected coin amount. */
	public static final String ACCENT_COLOR = "#FFFF7A00";
	/** Currency and converted amount on the pay-method page. */
	public static final String PRICE_COLOR = "#FFCB200F";
}
