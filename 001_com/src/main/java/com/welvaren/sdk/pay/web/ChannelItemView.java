/*
 * Builds one channel row in code, without a layout file: a RelativeLayout with the logo pinned
 * left, the check mark pinned right, and a vertical text column stretched between them that holds
 * the name row (name plus rebate tag) above the description. The setters only change text, images,
 * visibility or alpha on views made once in the constructor, so the same object can be refilled
 * for another channel.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.core.util.DensityUtil;

/**
 * One channel row: logo, name with its rebate tag, a description line (limits, balance or the
 * chosen sub-channel) and a check mark. A channel that cannot pay the current amount is dimmed.
 */
public class ChannelItemView {
	/** Parts of the row that a tap is reported for (ItemClickListener). */
	public static final int PART_TITLE = 10001;
	public static final int PART_CHECK = 10002;
	public static final int PART_ROW = 10003;

	/**
	 * Package-visible, unlike the other views, so other classes of the package can reach these
	 * three row areas directly; the remaining views change only through the setters.
	 */
	final RelativeLayout rootView;
	final LinearLayout titleView;
	final ImageView checkView;
	private final ImageView iconView;
	private final TextView nameView;
	private final TextView subtitleView;
	private final TextView descriptionView;

	public ChannelItemView(Context context) {
		rootView = new RelativeLayout(context);
		// AbsListView params because the root is a list item; dpToPx turns the 64dp row height
		// into pixels for the screen density.
		rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 64)));
		rootView.setPadding(DensityUtil.dpToPx(context, 18), 0, DensityUtil.dpToPx(context, 18), 0);

		iconView = new ImageView(context);
		// The fixed ids 10011 and 10012 exist only so the title column can anchor with RIGHT_OF
		// and LEFT_OF below; they must differ from each other and match those rules.
		iconView.setId(10011);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(context, 36), DensityUtil.dpToPx(context, 36));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rootView.addView(iconView, params);

		checkView = new ImageView(context);
		checkView.setId(10012);
		params = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 20));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rootView.addView(checkView, params);

		titleView = new LinearLayout(context);
		titleView.setOrientation(LinearLayout.VERTICAL);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		// A width of 0 plus both RIGHT_OF and LEFT_OF makes the column fill the gap between icon
		// and check mark, so a long name ellipsizes instead of pushing the check mark off the row.
		params = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF, 10011);
		params.addRule(RelativeLayout.LEFT_OF, 10012);
		params.leftMargin = DensityUtil.dpToPx(context, 12);
		params.rightMargin = DensityUtil.dpToPx(context, 12);
		rootView.addView(titleView, params);

		LinearLayout nameRow = new LinearLayout(context);
		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setGravity(Gravity.CENTER_VERTICAL);
		titleView.addView(nameRow);

		nameView = new TextView(context);
		nameView.setTextSize(16);
		nameView.setTextColor(Color.parseColor("#FF1A1A1A"));
		nameView.setSingleLine();
		// Single line with an end ellipsis keeps every row at its fixed height, whatever the
		// channel name's length.
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameRow.addView(nameView);

		subtitleView = new TextView(context);
		subtitleView.setTextSize(12);
		subtitleView.setTextColor(Color.parseColor(PayColors.PRICE_COLOR));
		subtitleView.setSingleLine();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dpToPx(context, 8);
		nameRow.addView(subtitleView, lp);

		descriptionView = new TextView(context);
		descriptionView.setTextSize(12);
		descriptionView.setTextColor(Color.parseColor("#FFA3A3A3"));
		descriptionView.setSingleLine();
		descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.addView(descriptionView);
	}

	public View getRoot() {
		return rootView;
	}

	public ImageView getIconView() {
		return iconView;
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	/**
	 * The rebate tag; hidden when empty.
	 */
	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
		// GONE rather than INVISIBLE also drops the tag's 8dp left margin, so the name row has no
		// trailing gap when there is no rebate.
		subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
	}

	public void setDescription(String description) {
		descriptionView.setText(description);
		// With the description gone, the name row sits alone and the column's CENTER_VERTICAL
		// gravity centres it in the 64dp row.
		descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
	}

	public void setSelected(boolean selected) {
		// The drawable is loaded again on every call.
		checkView.setImageDrawable(UiUtils.loadDrawable(selected ? "ic_checked.png" : "ic_unchecked.png"));
	}

	public void setRecommended(boolean recommended) {
		// Alpha dims the whole row, icon and check mark included, to 0.4; it changes only
		// appearance, so taps on the row still reach its listeners.
		rootView.setAlpha(recommended ? 1.0f : 0.4f);
	}

	/**
	 * Shows an image from the assets by file name (a logo or the loading placeholder).
	 */
	public void setIconUrl(String assetName) {
		iconView.setImageDrawable(UiUtils.loadDrawable(assetName));
	}
}
