/*
 * Builds the pay panel's country picker: a horizontal container with a label for the current
 * country and a dropdown button, plus a popup listing countries in a ListView. All of its state
 * lives in static fields that CountryDropdownListener, CountryListAdapter and
 * CountrySelectListener read directly. Constructing a new instance therefore replaces the context
 * and views every other reader sees. The constructor runs initPopup before attaching the click
 * listeners, which show that popup. The starting country comes from the Vietnam-only switch, else
 * a saved preference, else DeviceInfo, and is also written to PayChannelPanel.defaultCountry.
 */
package com.welvaren.sdk.pay.channel4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.view.LoginColors;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.config.ChannelSwitch;
import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class CountrySelector {
	/**
	 * Parallel lists of codes, localized names and icon file names. They stay null until the
	 * adapter's first getView fills them, and each rebuild replaces all three.
	 */
	static ArrayList countryCodes = null;

	static ArrayList countryNames = null;

	static ArrayList countryIcons = null;

	/**
	 * Static, so the Activity context of the last constructed selector is the one
	 * CountrySelectListener builds its dialog with.
	 */
	static Context context;
	static PayCallback callback;
	static FrameLayout rootLayout;
	public static LinearLayout containerLayout;
	public static TextView countryLabel;
	static Button dropdownButton;
	static PopupWindow popup;
	private static LinearLayout popupContent;
	public static ListView countryList;

	/**
	 * One listener serves both the label and the dropdown button; it tells them apart by identity
	 * against the static fields.
	 */
	private static OnClickListener labelClickListener = new CountryDropdownListener();
	static OnClickListener itemClickListener = new CountrySelectListener();

	/**
	 * Looked up with the starting country to get the key passed to LocalizedStrings.get; a missing
	 * or empty entry falls back to a fixed key.
	 */
	private final HashMap countryNameMap = new CountryNameMap(this);

	/**
	 * 初始化
	 */
	protected CountrySelector(Context context_, final PayCallback callback_) {
		// The statics are assigned first because initPopup and the listeners read context.
		context = context_;
		callback = callback_;
		((Activity) context_).getWindow().getDecorView().setOnClickListener(rootClickListener);
		initPopup();
		LinearLayout container = new LinearLayout(context_);
		// The 138 dp width matches the popup and list width, so the dropdown lines up under the
		// container.
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(UiUtils.dp(138.0F),
				UiUtils.dp(35.0F));
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		containerParams.leftMargin = UiUtils.dp(18.0F);
		container.setLayoutParams(containerParams);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		container.setPadding(UiUtils.dp(5.0F), 0, UiUtils.dp(5.0F), 0);
		container.setBackgroundDrawable(UiUtils.loadDrawable("TxtCountryName.png"));

		containerLayout = container;

		String labelText = "";

		// Vietnam-only mode fixes the country. Otherwise the value saved under the "paycountry"
		// preference wins, and only an empty result falls back to converting DeviceInfo's
		// accessToken through toCountryName.
		if (ChannelSwitch.isVietnamOnly()) {
			labelText = toCountryName("Vietnam");
			PayChannelPanel.defaultCountry = "Vietnam";
		} else {
			labelText = context.getSharedPreferences("paycountry", Activity.MODE_PRIVATE).getString("paycountry", "");
			if ("".equals(labelText)) {
				labelText = toCountryName(DeviceInfo.getInstance(context).accessToken);
			}
			PayChannelPanel.defaultCountry = labelText;
		}
		TextView label = new TextView(context_);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				UiUtils.dp(35.0F));
		labelParams.weight = 1;
		label.setLayoutParams(labelParams);
		label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		label.setTextColor(Color.BLACK);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16.0F));
		label.setSingleLine(true);
		label.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		String textStr = "";
		if (!Ut.isStringEmpty((String) countryNameMap.get(labelText))) {
			textStr = (String) countryNameMap.get(labelText);
		} else {
			textStr = "全球";
		}
		label.setText(com.welvaren.sdk.LocalizedStrings.get(textStr));
		// The tag holds the unlocalized country value, kept separate from the displayed text.
		label.setTag(labelText);
		label.setOnClickListener(labelClickListener);
		countryLabel = label;
		container.addView(countryLabel);
		Button dropdown = new Button(context_);
		LinearLayout.LayoutParams dropdownParams = new LinearLayout.LayoutParams(UiUtils.dp(25.0F), UiUtils.dp(25.0F));

		dropdown.setLayoutParams(dropdownParams);
		// Starts with the closed-state drawable; CountryDropdownListener switches it when the
		// popup opens.
		dropdown.setBackgroundDrawable(AccountConfig.pickDrawable("NolSelectCountry.png", "NolSelectCountry_netfun.png"));
		dropdownButton = dropdown;
		dropdownButton.setOnClickListener(labelClickListener);
		container.addView(dropdown);
	}

	/**
	 * 将countryCode转换为国家名字的英文
	 */
	private String toCountryName(String countryCode) {
		// Lowercase two-letter codes are mapped, while Singapore, Vietnam and Turkey must already
		// be full names; any other value, including null, gives Global. Example: "br" gives
		// Brazil, but "BR" gives Global.
		if ("my".equals(countryCode)) {
			return "Malaysia";
		} else if ("ph".equals(countryCode)) {
			return "Philippines";
		} else if ("th".equals(countryCode)) {
			return "Thailand";
		} else if ("id".equals(countryCode)) {
			return "Indonesia";
		} else if ("br".equals(countryCode)) {
			return "Brazil";
		} else if ("Singapore".equals(countryCode)) {
			return "Singapore";
		} else if ("Vietnam".equals(countryCode)) {
			return "Vietnam";
		} else if ("Turkey".equals(countryCode)) {
			return "Turkey";
		} else {
			return "Global";
		}
	}
	/**
	 * Initialize the pop up data for country list
	 */
	private void initPopup() {
		// This layout is the popup's content view; the list sits inside a white, bordered
		// RelativeLayout within it.
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dp(138.0F), LayoutParams.WRAP_CONTENT));
		popupContent = content;
		RelativeLayout root = new RelativeLayout(context);
		root.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout listAndAirborne = new RelativeLayout(context);
		RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		laParams.leftMargin = UiUtils.dp(0.0F);
		listAndAirborne.setLayoutParams(laParams);
		GradientDrawable gradient = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		gradient.setStroke(UiUtils.dp(1.0F), LoginColors.borderColor);
		listAndAirborne.setBackgroundDrawable(gradient);
		root.addView(listAndAirborne);
		ListView list = new ListView(context);
		// Fixed 200 dp height, so rows beyond it scroll.
		list.setLayoutParams(new RelativeLayout.LayoutParams(UiUtils.dp(138.0F), UiUtils.dp(200.0F)));
		// The adapter holds no data of its own; it fills CountrySelector's static lists as rows
		// are drawn.
		list.setAdapter(new CountryListAdapter());
		list.setDivider(new ColorDrawable(0xFFDADADA));
		list.setDividerHeight(UiUtils.dp(1.0F));
		list.setCacheColorHint(0x00000000);
		list.setFadingEdgeLength(0);
		list.setScrollbarFadingEnabled(false);
		listAndAirborne.addView(list);
		countryList = list;

		content.addView(root);
		// Focusable and outside-touchable with a background drawable set, so touching outside or
		// pressing back dismisses it and dismissListener runs.
		popup = new PopupWindow(popupContent, UiUtils.dp(138.0F), LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new PaintDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(dismissListener);

	}

	/**
	 * Both are instance fields initialized before the constructor body, so they exist when the
	 * constructor and initPopup register them.
	 */
	View.OnClickListener rootClickListener = new RootClickListener(this);

	PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);

}
