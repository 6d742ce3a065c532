/*
 * Builds a set of four bank selection buttons inside a parent view supplied by the caller, two per
 * row, all wired to the one click listener given at construction. buildRows must run before
 * getButtons returns real buttons. Until then, getButtons returns a fresh four-slot array of
 * nulls. The horizontal flag only sets the orientation inside each row, so false stacks each row's
 * two buttons vertically.
 */
package com.welvaren.sdk.pay.common.banking;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BankButtonPanel {
	private BankButton[] buttons;
	private Context context;

	private boolean horizontal;

	private View.OnClickListener clickListener;

	public BankButtonPanel(Context context, boolean horizontal, View.OnClickListener listener) {
		this.context = context;
		this.horizontal = horizontal;
		clickListener = listener;
	}

	/**
	 * Each call replaces the buttons array and adds two new rows to the parent. Calling it twice
	 * on the same parent therefore leaves four rows, while getButtons reports only the latest four
	 * buttons.
	 */
	public void buildRows(ViewGroup parent) {
		buttons = new BankButton[4];

		LinearLayout firstRow = new LinearLayout(context);
		// Full width plus center gravity on both the layout params and the row centers the row in
		// the parent and its buttons within the row.
		firstRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams) firstRow.getLayoutParams()).gravity = Gravity.CENTER;
		firstRow.setGravity(Gravity.CENTER);
		if (horizontal) {
			firstRow.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			firstRow.setOrientation(LinearLayout.VERTICAL);
		}

		LinearLayout secondRow = new LinearLayout(context);
		secondRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams) secondRow.getLayoutParams()).gravity = Gravity.CENTER;
		secondRow.setGravity(Gravity.CENTER);
		if (horizontal) {
			secondRow.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			secondRow.setOrientation(LinearLayout.VERTICAL);
		}

		// Array indexes follow the order of adding: the first row holds indexes 0 and 1, the
		// second row 2 and 3.
		BankButton bbl = new BankButton(context, "MOL_i-Banking_bbl", "bbl", 1214, clickListener);
		buttons[0] = bbl;
		firstRow.addView(bbl.view);

		BankButton bay = new BankButton(context, "MOL_i-Banking_bay", "bay", 1215, clickListener);
		buttons[1] = bay;
		firstRow.addView(bay.view);

		BankButton ktb = new BankButton(context, "MOL_i-Banking_ktb", "ktb", 1216, clickListener);
		buttons[2] = ktb;
		secondRow.addView(ktb.view);

		BankButton scb = new BankButton(context, "MOL_i-Banking_scb", "scb", 1217, clickListener);
		buttons[3] = scb;
		secondRow.addView(scb.view);

		parent.addView(firstRow);
		parent.addView(secondRow);
	}

	public BankButton[] getButtons() {
		// Never returns null, but before buildRows every element is null, so callers must check
		// each element.
		return buttons != null ? buttons : new BankButton[4];
	}
}
