/*
 * Handles the button of the platform-currency success dialog by showing the shared overlay again,
 * without rebinding its data.
 */
package com.welvaren.sdk.pay.channel2;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final PlatMoneyResultCallback parent;

	DismissDialogClickListener(PlatMoneyResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.parent.dialog.show();
	}
}
