/*
 * Builds a social login panel in place of the inherited account history layout. createView strips
 * the base title, bottom and content views, then adds a close image, a vertical column of login
 * image buttons and an agreement row with a toggle and a service link. ThirdSdkManager channel
 * checks decide which channel buttons appear, and the panel height shrinks for each one missing.
 * Every clickable widget shares one SocialLoginClickListener, which tells widgets apart by the
 * inherited fields they are stored in, so the field each button is assigned to here decides what
 * its click does.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.third.ThirdSdkManager;
import com.welvaren.sdk.base.ui.LayoutUtils;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.util.ButtonLayouts;

public final class SocialLoginView extends AccountHistoryView {

	/**
	 * Close image created in createView; a click dispatches code 101.
	 */
	ImageView closeButton;

	/**
	 * One listener instance shared by every clickable widget built in createView.
	 */
	private View.OnClickListener clickListener = new SocialLoginClickListener(this);

	public SocialLoginView(Context context) {
		super(context);
	}


    @Override
	public void createView(Context context) {
		// Removes the inherited title and bottom views and clears the content, so only the views
		// built below remain.
		contentLayout.removeView(titleView);
		contentLayout.removeView(bottomView);
		contentView.removeAllViews();
		contentView.setPadding(0, 0, 0, 0);
		
		// Fixed 260 x 250 dp base size; the height is reduced at the end when fewer buttons show.
		ViewGroup.LayoutParams l = contentLayout.getLayoutParams();
		l.width = UiUtils.dp(260);
		l.height = UiUtils.dp(250);
		contentLayout.setLayoutParams(l);
		
		UiUtils.init(context.getApplicationContext());
		// Two identical white stops give a solid white background with 2 dp corners.
		GradientDrawable mFormCellBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xffffffff, 0xffffffff });
		mFormCellBg.setCornerRadius(UiUtils.dp(2));
		contentView.setBackground(mFormCellBg);
		
		// Language value from the "language" preferences, empty by default; it only sets the order
		// of the two agreement texts below.
		String language = context.getSharedPreferences("language", 0)
				.getString("language", "");
		
		titleView.setVisibility(View.GONE);
		statusView.setVisibility(View.GONE);
		
		LinearLayout closeButtonLayout = new LinearLayout(context);
		LayoutUtils.setLayout(closeButtonLayout, ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(20),
				LinearLayout.HORIZONTAL, UiUtils.dp(8), 0, 0);
		
		ImageView close = new ImageView(context);
		LayoutUtils.setLayout(close, UiUtils.dp(16), UiUtils.dp(16), UiUtils.dp(226), 0, 0, 0);
		close.setImageDrawable(UiUtils.loadDrawable("btn_welback_close.png"));
		closeButton = close;
		closeButton.setOnClickListener(clickListener);
		
		closeButtonLayout.addView(close);
		contentView.addView(closeButtonLayout);

		LinearLayout loginPanel = new LinearLayout(context);
		loginPanel.setOrientation(LinearLayout.VERTICAL);
		LayoutUtils.setLayoutWithGravity(loginPanel, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		contentView.addView(loginPanel);

		// Google, Facebook and Apple buttons start hidden and are made visible at the end only if
		// their channel is enabled.
		ImageView googleButton = new ImageView(context);
		LayoutUtils.setLayout(googleButton, UiUtils.dp(200), UiUtils.dp(40), LinearLayout.HORIZONTAL,
				UiUtils.dp(4), 0, 0);
		googleButton.setBackgroundDrawable(UiUtils.loadDrawable("btn_login_google2.png"));
		clearIcon = googleButton;
		clearIcon.setVisibility(android.view.View.GONE);
		clearIcon.setOnClickListener(clickListener);
		
		ImageView facebookButton = new ImageView(context);
		LayoutUtils.setLayout(facebookButton, UiUtils.dp(200), UiUtils.dp(40), LinearLayout.HORIZONTAL,
				UiUtils.dp(4), 0, 0);
		facebookButton.setBackgroundDrawable(UiUtils.loadDrawable("btn_login_facebook2.png"));
		avatarImage = facebookButton;
		avatarImage.setVisibility(View.GONE);
		avatarImage.setOnClickListener(clickListener);

		ImageView appleButton = new ImageView(context);
		LayoutUtils.setLayout(appleButton, UiUtils.dp(200), UiUtils.dp(40),
				LinearLayout.HORIZONTAL, UiUtils.dp(4), 0, 0);
		appleButton.setBackgroundDrawable(UiUtils.loadDrawable("btn_login_apple2.png"));
		closeIcon = appleButton;
		closeIcon.setVisibility(android.view.View.GONE);
		closeIcon.setOnClickListener(clickListener);

		ImageView guestButton = new ImageView(context);
		LayoutUtils.setLayout(guestButton, UiUtils.dp(200), UiUtils.dp(40), LinearLayout.HORIZONTAL,
				UiUtils.dp(4), 0, 0);
		guestButton.setBackgroundDrawable(UiUtils.loadDrawable("btn_login_guest2.png"));
		// The guest image starts visible but is added to the panel only when the huawei channel is
		// enabled.
		moreIcon = guestButton;
		moreIcon.setOnClickListener(clickListener);

		
		// Second button with the guest image, stored in dropdownArrow; it is always added and
		// visible, and a click dispatches code 204.
		ImageView dropDownButton = new ImageView(context);
		LayoutUtils.setLayout(dropDownButton, UiUtils.dp(200), UiUtils.dp(40), LinearLayout.HORIZONTAL,
		UiUtils.dp(4), 0, 0);
		dropDownButton.setBackgroundDrawable(UiUtils.loadDrawable("btn_login_guest2.png"));
		dropdownArrow = dropDownButton;
		dropdownArrow.setOnClickListener(clickListener);

		// Top-to-bottom order: Google, Facebook, Apple, the always-present button, then the
		// huawei-gated one.
		loginPanel.addView(clearIcon);
		loginPanel.addView(avatarImage);
		loginPanel.addView(closeIcon);
		loginPanel.addView(dropdownArrow);
		if (ThirdSdkManager.getInstance().isChannelEnabled("huawei"))
			loginPanel.addView(moreIcon);

		LinearLayout termsPanel = new LinearLayout(context);
		LayoutUtils.setLayoutWithGravity(termsPanel, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		termsPanel.setOrientation(LinearLayout.HORIZONTAL);
		// Agreement toggle; a click flips autoFillEnabled, and setAutoFillEnabled swaps its
		// drawable.
		ImageView expandIcon = new ImageView(context);
		LinearLayout.LayoutParams expandIconParm = new LinearLayout.LayoutParams(UiUtils.dp(12),
				UiUtils.dp(12));
		expandIconParm.topMargin = UiUtils.dp(9);
		expandIconParm.rightMargin = UiUtils.dp(5);

		expandIcon.setLayoutParams(expandIconParm);

		
		expandIcon.setBackgroundDrawable(UiUtils.loadDrawable("point.png"));
		expandIcon.setOnClickListener(clickListener);
		this.expandIcon = expandIcon;
		termsPanel.addView(expandIcon);

		TextView readAgreementText = new TextView(context);
		LinearLayout.LayoutParams readAgreementTextParm = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.dp(25));
		readAgreementTextParm.topMargin = UiUtils.dp(7);
		readAgreementText.setLayoutParams(readAgreementTextParm);
		readAgreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(10));
		readAgreementText.setTextColor(0xffa5a5a5);
		readAgreementText.setText(LocalizedStrings.get("我已阅读并接受"));
		// Plain acceptance text, stored in selectedNameText with no click listener.
		selectedNameText = readAgreementText;

		TextView serviceText = new TextView(context);
		LinearLayout.LayoutParams serviceTextParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				UiUtils.dp(25));
		serviceTextParm.topMargin = UiUtils.dp(7);
		serviceText.setLayoutParams(serviceTextParm);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(10));
		serviceText.setTextColor(0xff3497f4);
		serviceText.setText(LocalizedStrings.get("服务规章"));
		serviceText.setOnClickListener(clickListener);
		// Clickable service text; as emptyText, a click dispatches code 300.
		emptyText = serviceText;
		
		ButtonLayouts.apply(context, switchButton,
		appleButton, dropDownButton, switchButton, facebookButton, googleButton, guestButton,
		headerText, footerText, emptyText);
		
		// For language "10" the service link comes before the acceptance text; any other value,
		// including the empty default, puts acceptance first.
		if ("10".equals(language))
		{
			termsPanel.addView(serviceText);
			termsPanel.addView(readAgreementText);
		}
		else
		{
			termsPanel.addView(readAgreementText);
			termsPanel.addView(serviceText);
		}
		contentView.addView(termsPanel);
		
		// Starts at 1 for the always-present button and grows by one per enabled channel.
		int size = 1;
		if (ThirdSdkManager.getInstance().isChannelEnabled("facebook")) {
			avatarImage.setVisibility(android.view.View.VISIBLE);
			size++;
		}
		if (ThirdSdkManager.getInstance().isChannelEnabled("google")) {
			clearIcon.setVisibility(android.view.View.VISIBLE);
			size++;
		}
		// moreIcon is already visible; this branch mainly counts it, matching the earlier check
		// that added it to the panel.
		if (ThirdSdkManager.getInstance().isChannelEnabled("huawei")) {
			moreIcon.setVisibility(android.view.View.VISIBLE);
			size++;
		}
		if (ThirdSdkManager.getInstance().isChannelEnabled("apple")) {
			closeIcon.setVisibility(android.view.View.VISIBLE);
			size++;
		}
		// Shrink the dialog by 40dp for each login button that is not shown
		if (size < 4) {
			l = contentLayout.getLayoutParams();
			// With only facebook and google enabled, size is 3 and the height becomes 250 - (4 -
			// 3) * 40 = 210 dp; at size 4 or 5 the 250 dp height stays.
			l.height = UiUtils.dp(250- (4-size) * 40);
			contentLayout.setLayoutParams(l);
		}
	}
    @Override
    public void onModeChanged(int newMode) {
        return;
    }
    @Override
    protected int getLayoutType() {
        return 0;
    }
    @Override
    public void setAutoFillEnabled(boolean enabled) {
    	// After the base update, the toggle shows point.png when enabled and off.png when
    	// disabled.
    	super.setAutoFillEnabled(enabled);
    	if (enabled)
    	{
    		expandIcon.setBackground(UiUtils.loadDrawable("point.png"));
    	}
    	else
    	{
    		expandIcon.setBackground(UiUtils.loadDrawable("off.png"));
    	}
    }
}
