/*
 * Builds, in code, a parent-filling white panel with a centered message and a spinning indicator
 * above it, plus an offline icon and a retry button that take over on failure. showLoading and
 * showError switch between the two states by toggling visibility and text. The rotation is started
 * by showLoading and cleared by stopSpinner. Child views refer to each other through the fixed ids
 * 10001 and 10002.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.core.util.DensityUtil;
import com.welvaren.sdk.pay.core.util.DrawableUtil;

/**
 * 用于显示ui加载状态的View
 */
public class LoadingStateView {

	private RelativeLayout root;
	private ProgressBar loadingIndicator;
	private RotateAnimation spinAnimation;
	private Drawable loadingDrawable;
	private TextView messageView;
	/**
	 * Scratch layout params shared by the init methods. Each method assigns a fresh instance
	 * before adding rules, so no two children share one.
	 */
	private RelativeLayout.LayoutParams params;
	private ImageView offlineIcon;
	private Button retryButton;

	/**
	 * The order matters. initOfflineAndRetry ends with showLoadingState, which touches the message
	 * view and the indicator, so both must already exist. Children added later draw on top, so the
	 * offline icon sits over the indicator.
	 */
	public LoadingStateView(Context context){
		initRoot(context);
		initMessage(context);
		initSpinner(context);
		initOfflineAndRetry(context);
		initSpinnerAnimation();
	}
	/**
	 * 获取整个的视图
	 * @return 整个的容器视图
	 */
	public View getRoot(){
		return root;
	}
	/**
	 * 显示加载视图
	 * @param message 提示信息
	 */
	public void showLoading(String message){
		showLoadingState();
		// Replaces the default text that showLoadingState just set.
		messageView.setText(message);
		loadingIndicator.startAnimation(spinAnimation);
	}
	
	/**
	 * 暂停加载视图的动画
	 */
	public void stopSpinner(){
		loadingIndicator.clearAnimation();
	}
	public void showError(View.OnClickListener listener){
		// INVISIBLE rather than GONE keeps the indicator's 52dp box in the layout, and the offline
		// icon is aligned to that box's four edges.
		loadingIndicator.setVisibility(View.INVISIBLE);
		messageView.setText(LocalizedStrings.get("网络异常，请重新加载"));
		offlineIcon.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
		retryButton.setOnClickListener(listener);
	}
	/**
	 * Resets to the loading look and also drops the retry listener that showError set.
	 */
	private void showLoadingState(){
		offlineIcon.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		loadingIndicator.setVisibility(View.VISIBLE);
		messageView.setText(LocalizedStrings.get("加载中..."));
		retryButton.setOnClickListener(null);
	}
	private void initRoot(Context context){
		root=new RelativeLayout(context);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT));
		root.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
	}
	private void initMessage(Context context){
		messageView=new TextView(context);
		// The indicator's ABOVE rule and the retry button's BELOW rule both refer to id 10002.
		messageView.setId(10002);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(16);
		messageView.setText(LocalizedStrings.get("加载中..."));
		messageView.setTextColor(Color.parseColor("#FF1A1A1A"));
		params=new RelativeLayout.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		messageView.setLayoutParams(params);
		root.addView(messageView);
	}
	private void initSpinner(Context context){
		loadingIndicator=new ProgressBar(context);
		loadingDrawable = UiUtils.loadDrawable("ic_loading.png");
		loadingIndicator.setIndeterminateDrawable(loadingDrawable);
		loadingIndicator.setIndeterminate(true);
		loadingIndicator.setId(10001);
		params=new RelativeLayout.LayoutParams
				(DensityUtil.dpToPx(context, 52),DensityUtil.dpToPx(context, 52));
		params.addRule(RelativeLayout.ABOVE,10002);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin=DensityUtil.dpToPx(context, 16);
		loadingIndicator.setLayoutParams(params);
		root.addView(loadingIndicator);
	}
	private void initSpinnerAnimation(){
		spinAnimation=new RotateAnimation
				(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        spinAnimation.setRepeatCount(-1);
        spinAnimation.setDuration(1000);
        spinAnimation.setInterpolator(new LinearInterpolator());
	}
	private void initOfflineAndRetry(Context context){
		offlineIcon=new ImageView(context);
		Drawable drawable = UiUtils.loadDrawable("ic_offline.png");
		offlineIcon.setImageDrawable(drawable);
		// The 0 x 0 size is overridden by the four ALIGN rules, which stretch the icon to the
		// indicator's bounds so it takes the spinner's exact place.
		params = new RelativeLayout.LayoutParams(0,0);
		params.addRule(RelativeLayout.ALIGN_TOP, 10001);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 10001);
		params.addRule(RelativeLayout.ALIGN_LEFT, 10001);
		params.addRule(RelativeLayout.ALIGN_RIGHT, 10001);
		offlineIcon.setLayoutParams(params);
		root.addView(offlineIcon);
		
		retryButton = new Button(context);
		retryButton.setTextColor(Color.WHITE);
		retryButton.setText(LocalizedStrings.get("重新加载"));
		retryButton.setTextSize(18);
		DrawableUtil.setBackground(retryButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(context, 24));
		// Width 0 is replaced by alignment to both parent edges, giving the full width less 42dp
		// on each side. The button sits 32dp below the message.
		params = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 44));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, 10002);
		params.topMargin = DensityUtil.dpToPx(context, 32);
		params.leftMargin = DensityUtil.dpToPx(context, 42);
		params.rightMargin = DensityUtil.dpToPx(context, 42);
		retryButton.setLayoutParams(params);
		root.addView(retryButton);
		showLoadingState();
	}
}
