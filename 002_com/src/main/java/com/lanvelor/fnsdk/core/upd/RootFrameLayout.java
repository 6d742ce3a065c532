package com.lanvelor.fnsdk.core.upd;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The root view of an FNDialog, holding the inflated layout.
 */
class RootFrameLayout extends FrameLayout {
	final FNDialog owner;

	RootFrameLayout(FNDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}
}
