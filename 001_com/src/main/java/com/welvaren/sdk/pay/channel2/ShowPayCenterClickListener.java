/*
 * Handles the continue button of the platform-currency failure dialog by rebinding the shared
 * overlay in centered style, without calling show.
 */
package com.welvaren.sdk.pay.channel2;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;

class ShowPayCenterClickListener implements View.OnClickListener {

	final PlatMoneyResultCallback parent;

	ShowPayCenterClickListener(PlatMoneyResultCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.parent.dialog.bindData(DialogStyle.TYPE_CENTER);
	}


}
