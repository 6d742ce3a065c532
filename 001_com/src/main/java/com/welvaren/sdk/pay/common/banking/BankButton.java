package com.welvaren.sdk.pay.common.banking;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * One bank of the MOL bank page: the bank's image button (tag: the bank code, e.g. "bbl") and its
 * name below it (tag: the pay type, e.g. "1214"). Both go to the given click listener.
 */
public class BankButton {
	public View view;
	public Button button;
	public TextView valueView;

	public BankButton(Context context, String imageName, String code, int payType, View.OnClickListener listener) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(UiUtils.dp(6), UiUtils.dp(6), UiUtils.dp(6), UiUtils.dp(6));
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		Button image = new Button(context);
		image.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dp(120), UiUtils.dp(45)));
		image.setBackgroundDrawable(UiUtils.loadDrawable(imageName + ".png"));
		image.setTag(code);
		image.setOnClickListener(listener);
		layout.addView(image);

		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setTextColor(Color.DKGRAY);
		name.setText(code.toUpperCase());
		name.setTag(String.valueOf(payType));
		name.setOnClickListener(listener);
		layout.addView(name);

		view = layout;
		button = image;
		valueView = name;
	}
}
