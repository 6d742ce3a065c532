/*
 * Builds on BaseLoginView's title bar and content column: a back button in the title bar, then an
 * account input row, a grey tip line and two full-width buttons stacked in the content. Button
 * texts, the input hint and the tip are set only by applyMode, and the resend button stays visible
 * until applyMode hides it. The send button reports the current mode with the trimmed account
 * text, so the callback decides what the press means in each mode.
 */
package com.welvaren.sdk.base.login.ui.forgetPsd;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.callback.ForgetPsdCallback;
import com.welvaren.sdk.base.login.view.AccountField;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * The forgot-password page in two modes: 1005 asks for the account and sends the reset mail;
 * 1006 says the mail was sent, with "open mailbox" and "send again". The back button goes to the
 * click listener, the other buttons to the ForgetPsdCallback.
 */
public class ForgetPsdView extends BaseLoginView {

	public final ImageButton backButton;
	public final AccountField inputField;
	public final Button sendButton;
	public final Button resendButton;
	public final TextView tipView;

	/**
	 * Starts at 1005, so a press before any applyMode call reports the send-mail mode.
	 */
	private int mode = 1005;
	private View.OnClickListener clickListener;
	private ForgetPsdCallback callback;

	public ForgetPsdView(Context context) {
		super(context);
		// Initialises UiUtils with this context before its drawables and theme colours are used
		// below.
		UiUtils.init(context);
		titleView.setText(LocalizedStrings.get("找回密码"));

		backButton = new ImageButton(context);
		backButton.setImageDrawable(UiUtils.createAssetSelector("base_login_btn_back.png", "base_login_btn_back_pressed.png"));
		backButton.setBackgroundDrawable(null);
		backButton.setScaleType(ImageView.ScaleType.FIT_XY);
		backButton.setPadding(dp(6), dp(6), dp(6), dp(6));
		// Starts hidden, and no method in this class makes it visible.
		backButton.setVisibility(View.GONE);
		android.widget.RelativeLayout.LayoutParams backParams = new android.widget.RelativeLayout.LayoutParams(
				dp(iconSize + 12), dp(iconSize + 12));
		// Centres the icon button in the title row; e.g. titleHeight 44 and iconSize 20 give a
		// 32dp button with a top margin of titleTop + 6. Integer division rounds odd gaps down.
		backParams.topMargin = dp(titleTop + (titleHeight - iconSize - 12) / 2);
		backParams.leftMargin = dp(titleLeft);
		titleBar.addView(backButton, backParams);
		// Forwards to the listener from setCallback(View.OnClickListener); when none is set, the
		// press does nothing.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});

		inputField = new AccountField(context);
		// The account row's drop-down arrow is hidden, so this page takes typed input only.
		inputField.arrowButton.setVisibility(View.GONE);
		inputField.label.setText(LocalizedStrings.get("账    号"));
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
		inputParams.topMargin = dp(15);
		GradientDrawable inputBackground = new GradientDrawable();
		inputBackground.setColor(0xFFFFFFFF);
		inputBackground.setStroke(dp(1), com.welvaren.sdk.base.login.view.LoginColors.borderColor);
		inputBackground.setCornerRadius(dp(3));
		inputField.container.setBackgroundDrawable(inputBackground);
		contentView.addView(inputField.container, inputParams);

		tipView = new TextView(context);
		tipView.setTextColor(0xFF8D8D8D);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(13));
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipParams.topMargin = dp(10);
		contentView.addView(tipView, tipParams);

		sendButton = newButton(context, UiUtils.getThemeColor(), UiUtils.getThemePressedColor(), 0xFFFFFFFF);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// The mode is read at press time, so the same button asks for the mail in 1005
					// and for the mailbox in 1006. In 1006 the account is whatever text is left in
					// the hidden field.
					callback.onSend(mode, inputField.inputField.getText().toString().trim());
				}
			}
		});
		contentView.addView(sendButton);

		// White with grey text; the pressed colour also draws its border.
		resendButton = newButton(context, 0xFFFFFFFF, 0xFFEEEEEE, 0xFF8D8D8D);
		resendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onResend();
				}
			}
		});
		contentView.addView(resendButton);
		titleLayout.setVisibility(View.GONE);
	}

	/**
	 * Gives both buttons the same 40dp height, 12dp top gap, text size and corners. The normal
	 * state is the fill outlined in the pressed colour and the pressed state is a plain fill,
	 * combined by UiUtils.createSelector.
	 */
	private Button newButton(Context context, int color, int pressedColor, int textColor) {
		Button button = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
		params.topMargin = dp(12);
		button.setLayoutParams(params);
		button.setTextColor(textColor);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(18));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(color);
		normal.setStroke(dp(1), pressedColor);
		normal.setCornerRadius(dp(3));
		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(pressedColor);
		pressed.setCornerRadius(dp(3));
		button.setBackgroundDrawable(UiUtils.createSelector(normal, pressed));
		return button;
	}

	/**
	 * Two overloads: this one takes the back button's listener and the other the send and resend
	 * callback; each replaces any earlier value.
	 */
	public void setCallback(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public void setCallback(ForgetPsdCallback callback) {
		this.callback = callback;
	}

	/** 1005: ask for the account and send; 1006: the mail was sent. */
	public void applyMode(int mode) {
		// Stored first so later presses report the new mode.
		this.mode = mode;
		// Only 1006 gets the sent layout; any other value, not just 1005, gets the input layout.
		if (mode == 1006) {
			// In 1006 the tip text is left as the previous mode set it.
			inputField.container.setVisibility(View.GONE);
			sendButton.setText(LocalizedStrings.get("登录信箱"));
			resendButton.setText(LocalizedStrings.get("重发信件"));
			resendButton.setVisibility(View.VISIBLE);
		} else {
			inputField.container.setVisibility(View.VISIBLE);
			// The hint follows LoginManager.overseasMode as it is at the time of this call.
			if (LoginManager.overseasMode) {
				inputField.inputField.setHint(LocalizedStrings.get("请输入手游会员账号"));
			} else {
				inputField.inputField.setHint(LocalizedStrings.get("请输入用户名或邮箱"));
			}
			sendButton.setText(LocalizedStrings.get("送信"));
			tipView.setText(LocalizedStrings.get("将会向您注册填写的email信箱中发送信件"));
			resendButton.setVisibility(View.GONE);
		}
	}
}
