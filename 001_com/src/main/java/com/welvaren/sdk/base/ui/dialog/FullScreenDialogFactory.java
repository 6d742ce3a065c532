/*
 * Makes a dialog with the platform's black, title-less fullscreen theme and sizes the content to
 * fill it; the dialog comes back unshown.
 */
package com.welvaren.sdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/** A page that covers the whole screen. */
public class FullScreenDialogFactory {

	public static Dialog create(Activity activity, View content) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return dialog;
	}
}
