/*
 * Builds one history row in code: a full-width frame at the configured row height, a username
 * label on the left and a delete button on the right. The frame's background is transparent and
 * turns light grey when pressed. The holder sets itself as the tag of both the frame and the
 * button, so the owner's item and delete listeners can get the row's account back from the clicked
 * view. The adapter sets `account` each time it binds the row to a position.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.login.view.LoginColors;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * 表示列表项的类。
 **/
public class AccountItemHolder {
	
	final AccountHistoryView owner;
	/**
	 * Stays null until the adapter binds a position, and is reset to null when the position is
	 * past the end of the list.
	 */
	LoginInfo account;
	final FrameLayout container;
	final TextView nameView;
	final ImageButton deleteButton;
	
	AccountItemHolder(AccountHistoryView owner,Context context) {
		this.owner = owner;
		this.account = null;
		
		container = new FrameLayout(context);
		
		container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UiUtils.dp(LoginColors.rowHeight)));
		Drawable normal = new ColorDrawable(0);
		Drawable pressed = new ColorDrawable(0xFFEEEEEE);
		container.setBackgroundDrawable(UiUtils.createSelector(normal, pressed));
		
		TextView tv = new TextView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// NO_GRAVITY is zero, so the label ends up centred vertically against the left edge.
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.NO_GRAVITY | Gravity.LEFT;
		params.leftMargin = UiUtils.dp(15.0F);
		tv.setLayoutParams(params);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16.0F));
		tv.setTextColor(0xFF1F1F1F);
		// Placeholder text, replaced when the adapter binds the row.
		tv.setText("UserName");
		nameView = tv;
		container.addView(nameView);
		container.setOnClickListener(owner.itemClickListener);
		container.setTag(this);

		int padding = UiUtils.dp(15.0F);
		ImageButton ib = new ImageButton(context);
		// The 15dp padding on each side of a 10dp icon gives a touch target of about 40dp square,
		// while the icon itself stays small.
		params = new FrameLayout.LayoutParams(UiUtils.dp(10.0F) + 2 * padding, UiUtils.dp(10.0F) + 2 * padding);
		// Subtracting the padding places the visible icon 23dp from the row's right edge, not the
		// button's larger bounds.
		params.rightMargin = UiUtils.dp(23.0F) - padding;
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.NO_GRAVITY | Gravity.RIGHT;
		ib.setLayoutParams(params);
		ib.setBackgroundDrawable(null);
		ib.setScaleType(ImageView.ScaleType.FIT_XY);
		ib.setImageDrawable(UiUtils.createSelector(owner.normalIcon , owner.pressedIcon));
		ib.setPadding(padding, padding, padding, padding);
		deleteButton = ib;
		deleteButton.setTag(this);
		container.addView(deleteButton);
		deleteButton.setOnClickListener(owner.deleteClickListener);
	}
	
}
