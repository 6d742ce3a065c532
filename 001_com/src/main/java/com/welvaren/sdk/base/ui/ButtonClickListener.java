package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.view.View;

/** A button of a dialog built from DialogOptions: told the view and the dialog it sits on. */
public interface ButtonClickListener {
	void onClick(View view, Dialog dialog);
}
