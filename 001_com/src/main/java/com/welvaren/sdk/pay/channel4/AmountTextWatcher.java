package com.welvaren.sdk.pay.channel4;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvaren.sdk.pay.common.PlatPayManager;

/**
 * While the player types an amount, converts every amount at or above the panel's minimum to the
 * game currency (shown by the panel's handler). Empty, smaller or unreadable amounts wait for the
 * editor action, which resets them.
 */
class AmountTextWatcher implements TextWatcher {
	final PayChannelPanel panel;
	final int channelType;

	AmountTextWatcher(PayChannelPanel panel, int channelType) {
		this.panel = panel;
		this.channelType = channelType;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String amount = s.toString();
		try {
			if (amount.length() > 0 && Double.parseDouble(amount) >= Double.parseDouble(panel.amount)) {
				PlatPayManager.getInstance().amountToGold(panel.context, panel.listener, amount, panel.currency);
			}
		} catch (NumberFormatException e) {
			// left to the editor action
		}
	}
}
