package com.welvaren.sdk.pay.channel4;

import android.widget.Button;

/**
 * Told when a pay button of the panel is tapped: the channel type it pays with and the button.
 */
public interface PayButtonListener {
	void onPayButtonClick(int buttonFor, Button button);
}
