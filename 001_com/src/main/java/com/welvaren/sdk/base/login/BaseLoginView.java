package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.login.callback.LoginData;
import com.welvaren.sdk.base.login.view.LoginColors;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * Base of the login dialog's pages. The page (parentView, filling the dialog) holds a card
 * (contentLayout) with, from top to bottom: the title bar (titleView, optionsView), a status line,
 * a header extra line, the tab row (titleLayout), a divider, the content area (contentView) and a
 * bottom line. Subclasses hide the parts they don't use and add their own views to the card.
 * Events go to listener (set by bindLoginData).
 */
public abstract class BaseLoginView implements LoginPage {

	/** Size of the dialog's frame in dp, by orientation. */
	public static final int LANDSCAPE_WIDTH = 360;
	public static final int LANDSCAPE_HEIGHT = 320;
	public static final int PORTRAIT_WIDTH = 320;
	public static final int PORTRAIT_HEIGHT = 360;

	protected final Context context;

	/** Margins of the card's rows, in dp. */
	protected int leftMarginDp = 20;
	protected int rightMarginDp = 20;
	/** Title row metrics, in dp. */
	protected int iconSize = 24;
	protected int titleTop = 10;
	protected int titleHeight = 40;
	protected int titleLeft = 10;

	protected RelativeLayout parentView;
	protected LinearLayout contentLayout;
	protected RelativeLayout titleBar;
	protected TextView titleView;
	protected ImageView optionsView;
	protected TextView statusView;
	protected View headerExtraView;
	protected LinearLayout titleLayout;
	protected View dividerView;
	protected LinearLayout contentView;
	protected View bottomView;
	protected BaseAdapter adapter;

	/** The page's event sink. */
	public LoginData listener;

	private LoginPage previousPage;

	protected BaseLoginView(Context context) {
		this.context = context;
		if (context == null) {
			return;
		}
		UiUtils.init(context);

		parentView = new RelativeLayout(context);
		parentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(cardParams);
		parentView.addView(contentLayout);

		titleBar = new RelativeLayout(context);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				dp(titleTop + titleHeight)));
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xFF333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(18));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(titleHeight));
		titleParams.topMargin = dp(titleTop);
		titleBar.addView(titleView, titleParams);
		optionsView = new ImageView(context);
		RelativeLayout.LayoutParams optionsParams = new RelativeLayout.LayoutParams(dp(iconSize), dp(iconSize));
		optionsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		optionsParams.topMargin = dp(titleTop + (titleHeight - iconSize) / 2);
		optionsParams.rightMargin = dp(titleLeft);
		titleBar.addView(optionsView, optionsParams);
		contentLayout.addView(titleBar);

		statusView = new TextView(context);
		statusView.setGravity(Gravity.CENTER);
		statusView.setTextColor(0xFF8D8D8D);
		statusView.setVisibility(View.GONE);
		contentLayout.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		headerExtraView = new View(context);
		contentLayout.addView(headerExtraView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(5)));

		titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dividerView = new View(context);
		dividerView.setBackgroundColor(LoginColors.lineColor);
		contentLayout.addView(dividerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setPadding(dp(leftMarginDp), 0, dp(rightMarginDp), 0);
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		bottomView = new View(context);
		contentLayout.addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(5)));
	}

	public void bindLoginData(LoginData data) {
		this.listener = data;
	}

	@Override
	public View getView() {
		return parentView;
	}

	@Override
	public LoginPage getPreviousPage() {
		return previousPage;
	}

	@Override
	public void setPreviousPage(LoginPage page) {
		this.previousPage = page;
	}

	public Context getHostContext() {
		return context;
	}

	protected int dp(float value) {
		return UiUtils.dp(value);
	}

	/** 1 for the full page with its title bar; pages built from buttons only give 0. */
	protected int getLayoutType() {
		return 1;
	}
}
