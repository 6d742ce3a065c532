package com.lanvelor.fnsdk.core.upd;

import android.app.Dialog;
import android.content.Context;

/**
 * The Dialog behind an FNDialog: the back key goes to the FNDialog's onBackPressed. Without an
 * owner (FNDialog.getDialog(Context)) it cancels the dialog.
 */
class FullScreenDialog extends Dialog {
	final FNDialog owner;

	FullScreenDialog(FNDialog owner, Context context, int theme) {
		super(context, theme);
		this.owner = owner;
	}

	@Override
	public void onBackPressed() {
		if (this.owner != null) {
			this.owner.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}
