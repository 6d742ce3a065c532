/*
 * Builds a 320 x 240 dp white dialog panel with a title at the top, a confirm button at the bottom
 * and a message filling the space between them. The texts and the click listener come from a
 * OneButtonDialogBuilder. They are copied in the constructor before the child views are built from
 * them.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.welvaren.sdk.pay.core.util.DensityUtil;
import com.welvaren.sdk.pay.core.util.DrawableUtil;

/**
 * 单按钮的提示对话框视图<br>
 *
 */
public class OneButtonDialogView extends BaseOverlayView {

	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;
	private LayoutParams params;
	private String title;
	private String message;
	private String buttonText;
	private View.OnClickListener buttonListener;
	/**
	 * 构造函数
	 */
	public OneButtonDialogView(Context context, OneButtonDialogBuilder builder) {
		super(context);
		title=builder.title;
		message=builder.message;
		buttonText=builder.buttonText;
		buttonListener=builder.buttonListener;
		createLayout(context);
		initTitle(context);
		initMessage(context);
		initButton(context);
	}
	@Override
	public void onDetached() {

	}

	@Override
	protected RelativeLayout createLayout(Context context) {
		RelativeLayout rlt=new RelativeLayout(context);
		rlt.setId(1007);
		rlt.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(context, 320),
				DensityUtil.dpToPx(context, 240)));
		DrawableUtil.setBackground(rlt, "#FFFFFF", DensityUtil.dpToPx(context, 8));
		return rlt;
	}

	private void initTitle(Context context){
		titleView=new TextView(context);
		titleView.setId(10701);
		titleView.setTextSize(18);
		titleView.setText(title);
		titleView.setTextColor(Color.parseColor("#FF1A1A1A"));
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Centered horizontally, 24dp below the panel's top.
		params.topMargin=DensityUtil.dpToPx(context, 24);
		titleView.setLayoutParams(params);
		rootLayout.addView(titleView);
	}
	private void initMessage(Context context){
		messageView=new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setId(10702);
		messageView.setText(message);
		messageView.setTextColor(Color.parseColor("#FF1A1A1A"));
		messageView.setTextSize(14);
		// Height 0 is replaced by the BELOW-title and ABOVE-button rules, so the message stretches
		// over the gap between them less 20dp at each end. In the 240dp panel the button top is at
		// 240-12-42 = 186dp, so the message ends at 166dp. The rule on 10703 resolves at layout
		// time even though the button is added later.
		params=new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.leftMargin=DensityUtil.dpToPx(context, 24);
		params.topMargin=DensityUtil.dpToPx(context, 20);
		params.rightMargin=DensityUtil.dpToPx(context,24);
		params.bottomMargin=DensityUtil.dpToPx(context, 20);
		params.addRule(RelativeLayout.BELOW,10701);
		params.addRule(RelativeLayout.ABOVE,10703);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageView.setLayoutParams(params);
		rootLayout.addView(messageView);
	}
	private void initButton(Context context){
		confirmButton=new Button(context);
		confirmButton.setId(10703);
		DrawableUtil.setBackground(confirmButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(context, 24));
		confirmButton.setTextSize(16);
		confirmButton.setText(buttonText);
		confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
		confirmButton.setOnClickListener(buttonListener);
		// Full width less 24dp margins and 42dp high, pinned 12dp above the panel's bottom.
		params=new LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dpToPx(context, 42));
		params.bottomMargin=DensityUtil.dpToPx(context, 12);
		params.leftMargin=DensityUtil.dpToPx(context, 24);
		params.rightMargin=DensityUtil.dpToPx(context, 24);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		confirmButton.setLayoutParams(params);
		rootLayout.addView(confirmButton);
	}
}
