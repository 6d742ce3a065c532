/*
 * Handles the failure dialog's button by rebinding the shared overlay in centered style, without
 * calling show as the confirm listener does.
 */
package com.welvaren.sdk.pay.channel2;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;

class ResultDialogClickListener implements View.OnClickListener {

	final ResultDialogCallback parent;
	ResultDialogClickListener(ResultDialogCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.parent.dialog.bindData(DialogStyle.TYPE_CENTER);
	}
}
