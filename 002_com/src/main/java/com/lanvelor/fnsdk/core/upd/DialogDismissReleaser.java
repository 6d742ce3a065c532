/*
 * Dismiss listener that calls release on the FNDialog it was built with, so each dismissal clears
 * that wrapper's context.
 */
package com.lanvelor.fnsdk.core.upd;

import android.content.DialogInterface;

class DialogDismissReleaser implements DialogInterface.OnDismissListener {
	final FNDialog dialog;

	DialogDismissReleaser(FNDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		this.dialog.release();
	}

}
