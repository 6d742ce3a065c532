/*
 * Builds in code a vertical page holding a logo, an explanatory line and a pay button, and appends
 * it to a caller-supplied container. Nothing is returned, so the caller can reach the page only
 * through the container. The button's click listener is the only hook back into payment logic.
 */
package com.welvaren.sdk.pay.common.banking;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * The page of a channel that pays on its own site: its logo, a line telling where the player goes,
 * and the pay button.
 */
public class BankingHelper {
	/**
	 * The page is appended without clearing the container, so calling this twice stacks two pages.
	 * logo is a full file name passed straight to loadDrawable, with its extension included, and
	 * text is shown as given, not localized.
	 */
	public static void showBankingPage(Context context, String logo, String text, LinearLayout container, android.view.View.OnClickListener payListener) {
		LinearLayout page = new LinearLayout(context);
		// Full width with centered gravity keeps the fixed-size logo and button centered
		// horizontally.
		page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView logoView = new ImageView(context);
		// The logo box is a fixed 200x70 dp; with the ImageView default scale type the image is
		// fitted inside it, keeping its aspect ratio.
		logoView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dp(200), UiUtils.dp(70)));
		logoView.setImageDrawable(UiUtils.loadDrawable(logo));
		page.addView(logoView);

		TextView textView = new TextView(context);
		// Full width lets the CENTER gravity center each wrapped line of text, not just the view.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = UiUtils.dp(10);
		textView.setLayoutParams(textParams);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		textView.setText(text);
		page.addView(textView);

		Button pay = new Button(context);
		LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(UiUtils.dp(160), UiUtils.dp(45));
		payParams.topMargin = UiUtils.dp(15);
		pay.setLayoutParams(payParams);
		// Only the button label is localized here; the text line is shown exactly as the caller
		// passed it.
		pay.setText(LocalizedStrings.get("立即充值"));
		pay.setOnClickListener(payListener);
		page.addView(pay);

		// The page is added last, so the container receives it already complete.
		container.addView(page);
	}
}
