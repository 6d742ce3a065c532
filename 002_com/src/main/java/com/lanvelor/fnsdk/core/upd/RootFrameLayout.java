package com.lanvelor.fnsdk.core.upd;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The root view of an FNDialog, holding the inflated layout.
 */
class RootFrameLayout extends FrameLayout {

	RootFrameLayout(FNDialog owner, Context context) {
		super(context);
	}
}
