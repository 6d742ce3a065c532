/*
 * Builds a 320 x 240 dp white dialog with a bold title, a message, and cancel and confirm buttons
 * side by side at the bottom. The texts and listeners come from a ConfirmDialogBuilder and are
 * copied in the package-private constructor before the child views are built. A zero-size spacer
 * centered in the panel splits the button row into two equal halves.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
 * 双按钮对话框的显示视图<br>
 */
public class TwoButtonDialogView extends BaseOverlayView {

	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	private LayoutParams params;
	private String title;
	private String message;
	private String confirmText;
	private String cancelText;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	/**
	 * Only code in this package can build the view. rootLayout already exists from the base
	 * constructor, so its createLayout call cannot read the fields copied here.
	 */
	TwoButtonDialogView(Context context,ConfirmDialogBuilder builder) {
		super(context);
		title=builder.title;
		message=builder.message;
		confirmText=builder.confirmText;
		cancelText=builder.cancelText;
		confirmListener=builder.confirmListener;
		cancelListener=builder.cancelListener;
		createLayout(context);
		initTitle(context);
		initMessage(context);
		initButtons(context);
	}
	@Override
	public void onDetached() {

	}

	@Override
	protected RelativeLayout createLayout(Context context) {
		RelativeLayout rlt=new RelativeLayout(context);
		rlt.setId(1006);
		rlt.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(context, 320),
				DensityUtil.dpToPx(context, 240)));
		DrawableUtil.setBackground(rlt, "#FFFFFF", DensityUtil.dpToPx(context, 8));
		return rlt;
	}
	
	private void initTitle(Context context){
		titleView=new TextView(context);
		titleView.setId(10601);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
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
		messageView.setText(message);
		messageView.setId(10602);
		messageView.setTextColor(Color.parseColor("#FF1A1A1A"));
		messageView.setTextSize(14);
		params=new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.leftMargin=DensityUtil.dpToPx(context, 24);
		params.rightMargin=DensityUtil.dpToPx(context, 24);
		params.topMargin=DensityUtil.dpToPx(context, 20);
		params.bottomMargin=DensityUtil.dpToPx(context, 20);
		params.addRule(RelativeLayout.BELOW,10601);
		// The message is stretched between the title and the cancel button. The confirm button
		// shares that bottom row with the same height and margins, so it would bound the message
		// the same way.
		params.addRule(RelativeLayout.ABOVE,10604);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageView.setLayoutParams(params);
		rootLayout.addView(messageView);
	}
	private void initButtons(Context context){
		// A zero-size anchor at the horizontal center. Its left and right edges meet at the
		// midpoint, giving both buttons a shared split line.
		View middle=new View(context);
		params=new LayoutParams(0,0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		middle.setLayoutParams(params);
		middle.setId(10603);
		rootLayout.addView(middle);
		cancelButton=new Button(context);
		cancelButton.setId(10604);
		cancelButton.setText(cancelText);
		// With no cancelListener, no click handler is set on this button here.
		if(cancelListener!=null){
			cancelButton.setOnClickListener(cancelListener);
		}
		DrawableUtil.setBackground(cancelButton, "#FFDEDEDE", DensityUtil.dpToPx(context, 24));
		cancelButton.setTextSize(16);
		cancelButton.setTextColor(Color.parseColor("#FF1A1A1A"));
		// Width 0 is overridden by ALIGN_PARENT_LEFT and ALIGN_RIGHT of the anchor. In the 320dp
		// panel the anchor sits at 160dp, so with 12dp margins on both sides the cancel button
		// spans 12 to 148dp, which is 136dp wide. The confirm button mirrors it from 172 to 308dp.
		params=new LayoutParams(0, DensityUtil.dpToPx(context, 42));
		params.bottomMargin=DensityUtil.dpToPx(context, 12);
		params.leftMargin=DensityUtil.dpToPx(context, 12);
		params.rightMargin=DensityUtil.dpToPx(context, 12);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_RIGHT,10603);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cancelButton.setLayoutParams(params);
		rootLayout.addView(cancelButton);
		
		confirmButton=new Button(context);
		confirmButton.setId(10605);
		confirmButton.setText(confirmText);
		// Without a confirmListener the confirm button also gets no click handler from this view.
		if(confirmListener!=null){
			confirmButton.setOnClickListener(confirmListener);
		}
		DrawableUtil.setBackground(confirmButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(context, 24));
		confirmButton.setTextSize(16);
		confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
		params=new LayoutParams(0, DensityUtil.dpToPx(context, 42));
		params.bottomMargin=DensityUtil.dpToPx(context, 12);
		params.leftMargin=DensityUtil.dpToPx(context, 12);
		params.rightMargin=DensityUtil.dpToPx(context, 12);
		params.addRule(RelativeLayout.ALIGN_LEFT,10603);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		confirmButton.setLayoutParams(params);
		rootLayout.addView(confirmButton);
	}
}
