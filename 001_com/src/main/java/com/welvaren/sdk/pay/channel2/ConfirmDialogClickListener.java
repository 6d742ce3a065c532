/*
 * Handles the confirm button of the card payment result dialog by rebinding the shared overlay in
 * centered style and then showing it.
 */
package com.welvaren.sdk.pay.channel2;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;

class ConfirmDialogClickListener implements View.OnClickListener {

	final ResultDialogCallback parent;

	ConfirmDialogClickListener(ResultDialogCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.parent.dialog.bindData(DialogStyle.TYPE_CENTER);
		parent.parent.dialog.show();
	}
}
