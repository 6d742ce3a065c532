/*
 * Limits the amount field to digits and '.' and asks for a decimal numeric keyboard.
 */
package com.welvaren.sdk.pay.channel4;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * The amount box takes digits and a decimal point only.
 */
class AmountKeyListener extends NumberKeyListener {
	private static final char[] ACCEPTED = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
	final PayChannelPanel panel;

	AmountKeyListener(PayChannelPanel panel) {
		this.panel = panel;
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		// Text such as "1.2.3" still passes this filter; AmountTextWatcher catches the resulting
		// NumberFormatException.
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	}
}
