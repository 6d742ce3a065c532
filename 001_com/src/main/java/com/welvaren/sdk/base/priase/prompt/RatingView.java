/*
 * Builds, in code, a rating panel with the app's icon and name, a message, a row of five stars and
 * two buttons, and reports the user's choice through a RatingCallback. Children are placed by
 * RelativeLayout rules that name fixed view ids, so the ids 10001 to 10005 must stay unique within
 * the panel and match the rules that refer to them. A star click stores the rating in the
 * package-visible rating field and calls enableSubmit; the submit button then sends that rating,
 * and the later button reports a cancel. Widths, margins, corner radii and text sizes differ
 * between landscape and portrait.
 */
package com.welvaren.sdk.base.priase.prompt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.priase.rating.RatingCallback;
import com.welvaren.sdk.base.ui.LayoutUtils;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends RelativeLayout {
	
	/**
	 * Scratch params reused for the panel and then for each child; every child gets a fresh
	 * object, so reassigning the field leaves earlier children untouched.
	 */
	private LayoutParams layoutParams;
	
	private ImageView appIconView;
	private TextView appNameView;
	private TextView descView;
	private LinearLayout starsLayout;
	private Button laterButton;
	private Button submitButton;
	
	/**
	 * Starts at 0 and becomes 1 to 5 once a star is clicked; SubmitClickListener reads it.
	 */
	int rating = 0;
	
	/**
	 * May be null; the later and submit listeners both check before calling it.
	 */
	RatingCallback callback;
	
	private RatingView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * The only way to build the panel from outside; the callback is set after init, which never
	 * reads it.
	 */
	public static RatingView create(Context context, RatingCallback callback) {
		RatingView ratingView = new RatingView(context);
		ratingView.setCallback(callback);
		return ratingView;
	}
	
	public void setCallback(RatingCallback callback) {
		this.callback = callback;
	}
	
	private void init(Context context) {
		// Initialised first because every size below comes from UiUtils.
		UiUtils.init(context);
		if (Ut.isScreenLandscape(context)){
			int screenWidth = DeviceInfo.getInstance(context).screenWidth;
			int paddingWidth = UiUtils.dp(72);
			// Landscape width is the screen width less two side paddings: with screenWidth 1920
			// and UiUtils.dp(72) returning 144, the panel is 1920 − 288 = 1632 wide.
			layoutParams = new LayoutParams(screenWidth - paddingWidth * 2, UiUtils.dp(280));
		} else {
			// In portrait the panel fills its parent's width; the height is 280 in both branches.
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dp(280));
		}
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.WHITE);
		
		appIconView = new ImageView(context);
		// Id 10001 is named by the rules for the app name, the description and the star row.
		appIconView.setId(10001);
		{
			Drawable appIconDrawable = Ut.getAppIcon(context);
			// Without an icon the view stays empty but keeps its 60-unit square, so the text
			// beside it keeps its place.
			if (appIconDrawable != null){
				appIconView.setImageDrawable(appIconDrawable);
			}
			layoutParams = new LayoutParams(UiUtils.dp2px(context, 60), UiUtils.dp2px(context, 60));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.leftMargin = UiUtils.dp2px(context, 24);
			layoutParams.topMargin = UiUtils.dp2px(context, 36);
			addView(appIconView, layoutParams);
		}
		
		appNameView = new TextView(context);
		appNameView.setId(10002);
		appNameView.setText(Ut.getAppName(context));
		appNameView.setTextColor(Color.parseColor("#FF202124"));
		appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16));
		{
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Placed to the right of the icon and level with its top edge.
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 10001);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, 10001);
			layoutParams.leftMargin = UiUtils.dp2px(context, 24);
			addView(appNameView, layoutParams);
		}
		
		descView = new TextView(context);
		descView.setText(LocalizedStrings.get("您的评价，是我们前进的动力！"));
		descView.setTextColor(Color.parseColor("#FF727679"));
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16));
		{
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 10001);
			// Stacked under the name and still right of the icon; the right margin keeps long text
			// off the panel's edge.
			layoutParams.addRule(RelativeLayout.BELOW, 10002);
			layoutParams.leftMargin = UiUtils.dp2px(context, 24);
			layoutParams.topMargin = UiUtils.dp2px(context, 12);
			layoutParams.rightMargin = UiUtils.dp2px(context, 12);
			addView(descView, layoutParams);
		}
		
		starsLayout = new LinearLayout(context);
		starsLayout.setId(10003);
		starsLayout.setOrientation(LinearLayout.HORIZONTAL);
		{
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The star row is placed below the icon rather than below the description.
			layoutParams.addRule(RelativeLayout.BELOW, 10001);
			layoutParams.topMargin = UiUtils.dp2px(context, 36);
			if (Ut.isScreenLandscape(context)){
				layoutParams.leftMargin = UiUtils.dp2px(context, 72);
				layoutParams.rightMargin = UiUtils.dp2px(context, 72);
			} else {
				layoutParams.leftMargin = UiUtils.dp2px(context, 16);
				layoutParams.rightMargin = UiUtils.dp2px(context, 16);
			}
			addView(starsLayout, layoutParams);
			addStars(context,starsLayout);
		}
		
		// Narrow anchor centred horizontally; the two buttons are aligned to either side of it
		View helpView = new View(context);
		helpView.setId(10004);
		{
			layoutParams = new LayoutParams(1, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(helpView, layoutParams);
		}
		
		laterButton = new Button(context);
		laterButton.setPadding(1, 1, 1, 1);
		laterButton.setId(10005);
		laterButton.setText(LocalizedStrings.get("以后再说"));
		laterButton.setTextColor(Color.parseColor("#FF01875F"));
		float laterTextSize = Ut.isScreenLandscape(context) ? UiUtils.dp(16) : UiUtils.dp(14);
		laterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, laterTextSize);
		{
			String backgroundColor = "#FFFFFFFF";
			String borderColor = "#FFDADCE0";
			int borderWidth = UiUtils.dp(1);
			int cornerRadius = Ut.isScreenLandscape(context) ? UiUtils.dp(32) : UiUtils.dp(4);
			laterButton.setBackground(LayoutUtils.createBorderDrawable(backgroundColor, borderColor, borderWidth, cornerRadius));
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Ut.isScreenLandscape(context) ? UiUtils.dp(40) : UiUtils.dp(32));
			// Later sits below the star row; submit copies later's top edge through id 10005, so
			// both buttons share one row.
			layoutParams.addRule(RelativeLayout.BELOW, 10003);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Alignment rules override the MATCH_PARENT width: later runs from the parent's left
			// edge to the right edge of the 1-wide anchor, and submit from the anchor's left edge
			// to the parent's right, so each takes about half before margins.
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10004);
			layoutParams.topMargin = UiUtils.dp(36);
			if (Ut.isScreenLandscape(context)){
				layoutParams.leftMargin = UiUtils.dp(28);
				layoutParams.rightMargin = UiUtils.dp(28);
			} else {
				layoutParams.leftMargin = UiUtils.dp(16);
				layoutParams.rightMargin = UiUtils.dp(16);
			}
			addView(laterButton, layoutParams);
		}
		
		// Later is enabled from the start and reports a cancel through the callback.
		laterButton.setOnClickListener(new LaterClickListener(this));
		
		submitButton = new Button(context);
		submitButton.setPadding(1, 1, 1, 1);
		// Starts disabled with grey text and fill; enableSubmit switches it to the later button's
		// colours once a star is picked.
		submitButton.setEnabled(false);
		submitButton.setText(LocalizedStrings.get("提交"));
		submitButton.setTextColor(Color.parseColor("#FF9AA0A6"));
		float submitTextSize = Ut.isScreenLandscape(context) ? UiUtils.dp(16) : UiUtils.dp(14);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, submitTextSize);
		{
			String backgroundColor = "#FFF1F3F4";
			String borderColor = "#FFDADCE0";
			int borderWidth = UiUtils.dp(1);
			int cornerRadius = Ut.isScreenLandscape(context) ? UiUtils.dp(32) : UiUtils.dp(4);
			submitButton.setBackground(LayoutUtils.createBorderDrawable(backgroundColor, borderColor, borderWidth, cornerRadius));
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Ut.isScreenLandscape(context) ? UiUtils.dp(40) : UiUtils.dp(32));
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, 10005);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10004);
			if (Ut.isScreenLandscape(context)){
				layoutParams.leftMargin = UiUtils.dp(28);
				layoutParams.rightMargin = UiUtils.dp(28);
			} else {
				layoutParams.leftMargin = UiUtils.dp(16);
				layoutParams.rightMargin = UiUtils.dp(16);
			}
			addView(submitButton,layoutParams);
		}
		
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	private void addStars(Context context, LinearLayout starsLayout) {
		List<ImageView> images = new ArrayList();
		for(int i = 0; i < 5; i++){
			ImageView starImage = new ImageView(context);
			// The tag holds the star's index, 0 to 4, which StarClickListener turns into a rating.
			starImage.setTag(i);
			images.add(starImage);
			starImage.setImageDrawable(UiUtils.loadDrawable("icon_star_unrate.png"));
			// Every listener shares one list; the loop fills all five entries before any click can
			// happen, so each listener reaches every star.
			starImage.setOnClickListener(new StarClickListener(this, images));
			LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(UiUtils.dp(32), UiUtils.dp(32));
			// Equal weights spread the five 32-unit stars evenly across the row.
			starParams.weight = 1;
			starsLayout.addView(starImage, starParams);
		}
		
	}
	
	/**
	 * Called on every star click; repeated calls rebuild the same enabled look each time.
	 */
	final void enableSubmit(){
		if(submitButton != null){
			submitButton.setEnabled(true);
			submitButton.setTextColor(Color.parseColor("#FF01875F"));
			String backgroundColor = "#FFFFFFFF";
			String borderColor = "#FFDADCE0";
			int borderWidth = UiUtils.dp(1);
			// The radius follows the orientation read from the view's own context, as init did.
			int cornerRadius = Ut.isScreenLandscape(getContext()) ? UiUtils.dp(32) : UiUtils.dp(4);
			submitButton.setBackground(LayoutUtils.createBorderDrawable(backgroundColor, borderColor, borderWidth, cornerRadius));
		}
	}
	
}
