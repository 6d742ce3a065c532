package com.welvaren.sdk.pay.web;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;

/**
 * The close button of the pay web page: closes the full-screen page and goes back to the pay
 * center.
 */
class CloseClickListener implements View.OnClickListener {
	final WebPayLayout layout;

	CloseClickListener(WebPayLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		if (layout.controller != null) {
			layout.controller.bindData(DialogStyle.TYPE_FULL_SCREEN);
		}
	}
}
