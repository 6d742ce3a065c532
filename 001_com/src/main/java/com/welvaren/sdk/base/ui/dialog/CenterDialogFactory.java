package com.welvaren.sdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.welvaren.sdk.base.ui.DialogFactory;

/** A page shown in the middle of the screen, over a dimmed game or (mask false) a clear one. */
public class CenterDialogFactory {

	public static Dialog create(Activity activity, View content, boolean mask) {
		Dialog dialog = DialogFactory.create(activity);
		dialog.setContentView(content);
		if (!mask && dialog.getWindow() != null) {
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		return dialog;
	}
}
