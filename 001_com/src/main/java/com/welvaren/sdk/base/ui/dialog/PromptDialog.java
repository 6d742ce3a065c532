/*
 * Chained setters only record texts, sizes and listeners; the whole view tree is built in show(),
 * so changes made later apply on the next show. Each show creates new views and buttons, and
 * setButtonListeners reattaches the stored listeners to them. The window width comes from
 * UiUtils.screenWidth, which show refreshes through UiUtils.init first.
 */
package com.welvaren.sdk.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * A question with a title and two buttons. The setters chain; style 1 puts the confirm button on
 * the left, any other style on the right.
 */
public class PromptDialog extends Dialog {
	private String title = "";
	private String content = "";
	private String confirmText = "OK";
	private String cancelText = "Cancel";
	/**
	 * Defaults to 0, which puts the confirm button on the right.
	 */
	private int style;
	private float titleTextSize = 18f;
	/**
	 * A fraction of the screen width: 0.8 on a screen 1080 pixels wide gives a window 864 pixels
	 * wide.
	 */
	private float widthScale = 0.8f;
	/**
	 * Read in dp but truncated to an int before conversion, so 6.7 becomes 6dp; the default of 0
	 * gives square corners.
	 */
	private float cornerRadius;
	private Button confirmButton;
	private Button cancelButton;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public PromptDialog(Context context) {
		super(context);
		// Runs in the constructor, before any content exists, which is when a window feature may
		// still be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public PromptDialog title(String title) {
		this.title = title;
		return this;
	}

	public PromptDialog content(String content) {
		this.content = content;
		return this;
	}

	public PromptDialog style(int style) {
		this.style = style;
		return this;
	}

	public PromptDialog buttonTexts(String confirm, String cancel) {
		this.confirmText = confirm;
		this.cancelText = cancel;
		return this;
	}

	public PromptDialog titleTextSize(float size) {
		this.titleTextSize = size;
		return this;
	}

	public PromptDialog widthScale(float scale) {
		this.widthScale = scale;
		return this;
	}

	public PromptDialog cornerRadius(float radius) {
		this.cornerRadius = radius;
		return this;
	}

	/**
	 * Before show, the listeners are only stored. The buttons never close the dialog themselves,
	 * so a listener that should close it must call dismiss, and a null listener leaves its button
	 * doing nothing.
	 */
	public void setButtonListeners(View.OnClickListener confirm, View.OnClickListener cancel) {
		confirmListener = confirm;
		cancelListener = cancel;
		// Only confirmButton is checked, because show always creates both buttons together.
		if (confirmButton != null) {
			confirmButton.setOnClickListener(confirm);
			cancelButton.setOnClickListener(cancel);
		}
	}

	@Override
	public void show() {
		Context context = getContext();
		UiUtils.init(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// The same 16dp is used for the outer padding and for the space above and below the
		// content text.
		int pad = UiUtils.dp(16);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(UiUtils.dp((int) cornerRadius));
		root.setBackgroundDrawable(bg);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(0xFF333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);

		TextView contentView = new TextView(context);
		contentView.setText(content);
		contentView.setTextColor(0xFF555555);
		contentView.setPadding(0, pad, 0, pad);
		contentView.setGravity(Gravity.CENTER);
		root.addView(contentView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		confirmButton = new Button(context);
		confirmButton.setText(confirmText);
		cancelButton = new Button(context);
		cancelButton.setText(cancelText);
		// A zero width with weight 1 splits the row in half; the second button gets its own copy
		// of the params.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		if (style == 1) {
			buttons.addView(confirmButton, half);
			buttons.addView(cancelButton, new LinearLayout.LayoutParams(half));
		} else {
			buttons.addView(cancelButton, half);
			buttons.addView(confirmButton, new LinearLayout.LayoutParams(half));
		}
		root.addView(buttons);
		// Attaches the stored listeners to the buttons that were just created.
		setButtonListeners(confirmListener, cancelListener);

		setContentView(root);
		Window window = getWindow();
		if (window != null) {
			// A transparent window background lets only the rounded white drawable show.
			window.setBackgroundDrawable(new ColorDrawable(0));
			// Set after setContentView; the height wraps the content.
			window.setLayout((int) (UiUtils.screenWidth * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		super.show();
	}
}
