/*
 * Builds and shows a two-button rating prompt in a dialog, keeping its state in static fields that
 * the package's listener classes read. show() records the context and listener, lays out a white
 * card sized for landscape or portrait, and wires both buttons to one shared click listener and
 * back presses to a key listener. The rate button marks the prompt submitted before dismissing, so
 * the dismiss handler reports a cancel only when rate was not used. After dismissal the dialog,
 * context and button fields are cleared, but only while they still belong to the dismissed dialog.
 */
package com.welvaren.sdk.base.priase.prompt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.utils.Ut;

public class RatingDialog {
	
	/**
	 * Created lazily by getInstance; all real state is static, so every caller drives the same
	 * prompt.
	 */
	private static RatingDialog instance = null;
	static Dialog dialog = null;
	/**
	 * Reset by each show() and set by the rate button; read on dismissal to choose between success
	 * and cancel reports.
	 */
	static boolean submitted = false;
	/**
	 * Kept so the rate button can hand it to PraiseManager; cleared when its own dialog is
	 * dismissed.
	 */
	static Context context = null;
	private static boolean landscape = false;
	
	/**
	 * Receives code 0 on rating and code 2 on cancel from the package listeners; the dismiss
	 * handler does not clear it.
	 */
	static SsjjHaiWaiListener listener = null;
	/**
	 * Time in milliseconds of the last back press BackKeyListener consumed.
	 */
	static long lastBackTime = 0L;
	
	/**
	 * Reassigned for each button in show(), so afterwards it holds the rate button's background.
	 */
	private static GradientDrawable buttonBackground;
	private static DialogInterface.OnKeyListener keyListener = new BackKeyListener();
	private static View.OnClickListener clickListener = new DialogButtonListener();
	
	static Button cancelButton;
	static Button rateButton;
	
	/**
	 * Double-checked creation under the class lock hands every caller the same instance.
	 */
	public static RatingDialog getInstance() {
		if (instance == null) {
			synchronized (RatingDialog.class) {
				if (instance == null) {
					instance = new RatingDialog();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Builds views and calls dialog.show(), so it must run on the UI thread; calling it again
	 * while a dialog is open overwrites the static fields, and the older dialog's later dismissal
	 * then leaves the new values alone.
	 */
	public void show(Context context, SsjjHaiWaiListener listener) {
		this.listener = listener;
		landscape = Ut.isScreenLandscape(context);
		submitted = false;
		this.context = context;
		
		Context applicationContext = context.getApplicationContext();
		// Initialised before the first UiUtils.dp call below, using the application context rather
		// than the activity.
		UiUtils.init(applicationContext);
		
		FrameLayout container = new FrameLayout(context);
		FrameLayout.LayoutParams containerLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setLayoutParams(containerLayout);
		
		LinearLayout linearLayout = new LinearLayout(context);
		{
			LinearLayout.LayoutParams params = null;
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			// Card size follows orientation, 420 by 280 in landscape and 320 by 220 in portrait,
			// and the children's heights and text sizes below use the same split.
			if (landscape){
				params = new LinearLayout.LayoutParams(UiUtils.dp(420), UiUtils.dp(280));
			} else {
				params = new LinearLayout.LayoutParams(UiUtils.dp(320), UiUtils.dp(220));
			}
			linearLayout.setLayoutParams(params);
		}
		
		{
			int cornerRadius = UiUtils.dp(10);
			// White at both gradient ends gives a solid white card with 10dp corners.
			int[] colors = new int[] {Color.WHITE, Color.WHITE};
			GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
			GradientDrawable background = new GradientDrawable(orientation, colors);
			background.setCornerRadius(cornerRadius);
			linearLayout.setBackground(background);
		}
		
		TextView title = new TextView(context);
		{
			LinearLayout.LayoutParams params = null;
			if (landscape) {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(100));
				params.topMargin = UiUtils.dp(30);
				// Text sizes are passed in pixels from UiUtils.dp, so the system font scale is not
				// applied to them.
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(28));
			} else {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(80));
				params.topMargin = UiUtils.dp(15);
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18));
			}
			title.setGravity(Gravity.CENTER);
			title.setLayoutParams(params);
			title.setTextColor(Color.BLACK);
			title.getPaint().setFakeBoldText(true);
			title.setText(LocalizedStrings.get("喜欢我们游戏吗？"));
		}
		
		TextView subTitle = new TextView(context);
		{
			LinearLayout.LayoutParams params = null;
			if (landscape) {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(45));
				params.bottomMargin = UiUtils.dp(20);
				subTitle.setPadding(UiUtils.dp(18), 0, UiUtils.dp(18), 0);
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18));
			} else {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(40));
				params.bottomMargin = UiUtils.dp(10);
				subTitle.setPadding(UiUtils.dp(10), 0, UiUtils.dp(10), 0);
				subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15));
			}
			subTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			subTitle.setLayoutParams(params);
			subTitle.setTextColor(-6052957);
			subTitle.setText(LocalizedStrings.get("您的支持是我们呈上更多精彩玩法的最佳动力！"));
		}
		
		Button cancelButton = new Button(context);
		{
			LinearLayout.LayoutParams params = null;
			if (landscape){
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(65));
				cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20));
			} else {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(55));
				cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15));
				cancelButton.setGravity(Gravity.CENTER);
			}
			params.gravity = Gravity.CENTER;
			// Both buttons carry weight 1 in the horizontal row, so they share its width equally.
			params.weight = 1;
			cancelButton.setLayoutParams(params);
			cancelButton.setTextColor(-7566196);
			cancelButton.setText(LocalizedStrings.get("残忍拒绝"));
			
			buttonBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { -4210753, -4210753 });
			// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left; only
			// the last pair is 10, rounding the cancel button's bottom-left to match the card's
			// corner.
			float[] radii = { UiUtils.dp(0), UiUtils.dp(0),
					UiUtils.dp(0), UiUtils.dp(0), UiUtils.dp(0),
					UiUtils.dp(0), UiUtils.dp(10), UiUtils.dp(10) };
			buttonBackground.setCornerRadii(radii);
			cancelButton.setBackground(buttonBackground);
			cancelButton.setOnClickListener(clickListener);
			
			// Stored so DialogButtonListener can tell the two buttons apart by identity.
			RatingDialog.cancelButton = cancelButton;
		}
		
		Button rateButton = new Button(context);
		{
			LinearLayout.LayoutParams params = null;
			if (landscape){
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(65));
				rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20));
			} else {
				params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp(55));
				rateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15));
				rateButton.setGravity(Gravity.CENTER);
			}
			params.gravity = Gravity.CENTER;
			params.weight = 1;
			rateButton.setLayoutParams(params);
			rateButton.setTextColor(-1);
			rateButton.setText(LocalizedStrings.get("马上前往评价"));
			
			buttonBackground = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { -13600577, -13600577 });
			// Here the third pair is 10, rounding only the bottom-right corner, since this button
			// sits on the right of the row.
			float[] radii = { UiUtils.dp(0), UiUtils.dp(0),
					UiUtils.dp(0), UiUtils.dp(0), UiUtils.dp(10),
					UiUtils.dp(10), UiUtils.dp(0), UiUtils.dp(0) };
			buttonBackground.setCornerRadii(radii);
			rateButton.setBackground(buttonBackground);
			rateButton.setOnClickListener(clickListener);
			
			RatingDialog.rateButton = rateButton;

		}
		
		LinearLayout buttonLayout = new LinearLayout(context);
		{
			LinearLayout.LayoutParams params = null;
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = UiUtils.dp(25);
			buttonLayout.setLayoutParams(params);
			// Cancel is added first, so it sits on the left and rate on the right.
			buttonLayout.addView(cancelButton);
			buttonLayout.addView(rateButton);
		}
		
		linearLayout.addView(title);
		linearLayout.addView(subTitle);
		linearLayout.addView(buttonLayout);
		
		container.addView(linearLayout);
		
		dialog = DialogFactory.create(context);
		// Back presses pass through the shared key listener, which consumes a press unless it
		// comes within one second of the last one it consumed.
		dialog.setOnKeyListener(keyListener);
		// Back can close the dialog, but touches outside the card cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// The wrapped DismissListener runs before any field is cleared, because it reads the
		// static listener and submitted flag.
		final DismissListener dismissListener = new DismissListener(this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				dismissListener.onDismiss(d);
				// Drop the views and context of this dialog so the activity is not kept alive.
				if (RatingDialog.dialog == d) {
					RatingDialog.dialog = null;
					RatingDialog.context = null;
					RatingDialog.cancelButton = null;
					RatingDialog.rateButton = null;
				}
			}
		});
		// Animation resource 0 shows and hides the window with no animation.
		dialog.getWindow().setWindowAnimations(0);
		dialog.setContentView(container);
		dialog.show();
		
	}
	
}
