/*
 * Both create overloads return a dialog without showing it, so the caller calls show. The plain
 * one removes the title and makes the window background transparent, so the content view draws its
 * own shape. The options one maps DialogOptions onto an AlertDialog and adds each button only when
 * its text is non-null.
 */
package com.welvaren.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * The SDK's dialogs: a bare window (no title, clear background) that the screens fill with their
 * own content, and a plain alert built from DialogOptions.
 */
public class DialogFactory {

	public static Dialog create(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		if (window != null) {
			// ColorDrawable(0) is fully transparent, so only the content's own background shows.
			window.setBackgroundDrawable(new ColorDrawable(0));
		}
		return dialog;
	}

	public static Dialog create(Context context, final DialogOptions options) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(options.title);
		builder.setMessage(options.message);
		// A one-element array lets the button listeners, built before the dialog exists, reach it
		// once builder.create fills the slot; that happens before any button can be pressed.
		final AlertDialog[] holder = new AlertDialog[1];
		if (options.positiveText != null) {
			builder.setPositiveButton(options.positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (options.positiveListener != null) {
						// which is the pressed button's constant, so getButton returns that Button
						// view. AlertDialog closes itself after the click.
						options.positiveListener.onClick(holder[0].getButton(which), holder[0]);
					}
				}
			});
		}
		if (options.negativeText != null) {
			builder.setNegativeButton(options.negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (options.negativeListener != null) {
						options.negativeListener.onClick(holder[0].getButton(which), holder[0]);
					}
				}
			});
		}
		holder[0] = builder.create();
		return holder[0];
	}
}
