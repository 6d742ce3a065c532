package com.lanvelor.fnsdk.core.upd;

import android.content.Context;

/**
 * The Dialog behind an FNDialog built with a cancelable flag: the back key goes to the
 * FNDialog's onBackPressed.
 */
class OptionalCancelDialog extends FullScreenDialog {

	OptionalCancelDialog(FNDialog owner, Context context, int theme) {
		super(owner, context, theme);
	}
}
