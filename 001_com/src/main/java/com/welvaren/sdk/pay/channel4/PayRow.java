/*
 * Builds one horizontal purchase row for PayChannelPanel: a stretched background holding red label
 * text, and a button whose clicks go to the panel's shared clickListener. controller.isLandscape
 * sets the text width and margin and the weight split between label and button. In portrait, it
 * also shortens labels that contain a double dash. The row keeps its label, button text, value and
 * sku in fields, and its built view in row.
 */
package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.utils.common.log.Logger;

public class PayRow{
	public Button button;
	/**
	 * Set at the end of buildRow; it is the container holding both the label and the button.
	 */
	LinearLayout row;
	private Context context;
	
	String label;
	String buttonText;
	public String value;
	/** Google Play product id of the row, read by the Thai pay dialog's Google branch. */
	public String sku;
	
	/**
	 * buildRow reads this field, so it is assigned before buildRow runs in the constructor.
	 */
	final PayChannelPanel controller;
	PayRow(PayChannelPanel controller_,Context context, String labelText, String buttonText_, String value) {
		this.controller= controller_;
		this.context = context;
		this.label = labelText;
		this.buttonText = buttonText_;
		this.value = value;
		
		// Builds the views immediately, so context and controller must already be set.
		buildRow(labelText, buttonText_);
	}
	
	/**
	 * 对王国界面进行截取,适配横竖屏
	 * @param isLand true:横屏返回完整的王国显示，false:竖屏返回简短显示
	 * @param label 显示的名称
	 * @return 截取后的string
	 */
	private String formatLabel(boolean isLand, String label) {
		// Landscape keeps the full label. In portrait, the text after the last "——" is kept, and
		// +2 skips its two dash characters; for example "A——B——C" becomes "C". Null labels and
		// labels without the dashes pass through unchanged.
		if (!isLand) {
			if(label != null && label.contains("——")){
	            try {
	            	label = label.substring(label.lastIndexOf("——")+2, label.length());
	            } catch (Exception e) {
	            	Logger.baseError("changeGoldNumToPortrait 格式化转换错误.:" + label);
	            }
	        }
		}
		return label;
	}
	
	/**
	 * 创建一行的view
	 * @param labelText1 显示label(充值带数量充值按钮)的文字
	 * @param buttonText 充值按钮的文字
	 */
	private void buildRow(String labelText1, String buttonText) {
		String labelText = formatLabel(controller.isLandscape, labelText1);
		LinearLayout container = new LinearLayout(context);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				UiUtils.dp(46.0F));
		containerParams.topMargin = UiUtils.dp(5.0F);
		container.setLayoutParams(containerParams);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout label = new RelativeLayout(context);

		// Fresh params for the label with weight 1, so the label shares the row width with the
		// button by weight.
		containerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, UiUtils.dp(46.0F));
		containerParams.weight = 1;
		containerParams.gravity = Gravity.CENTER_VERTICAL;
		label.setLayoutParams(containerParams);

		// 水平的图片进行缩放处理，让图片在控件中充满表示
		label.setBackgroundDrawable(UiUtils.loadDrawable("pay_thailand_sl.9.png"));

		TextView textview = new TextView(context);
		RelativeLayout.LayoutParams textParams;
		// Landscape gives the text 300 dp with a 20 dp left margin; portrait gives 150 dp with 5
		// dp.
		if (controller.isLandscape) {
			textParams = new RelativeLayout.LayoutParams(
					UiUtils.dp(300.0F), LayoutParams.MATCH_PARENT);
			textParams.leftMargin = UiUtils.dp(20.0F);
		} else {
			textParams = new RelativeLayout.LayoutParams(
					UiUtils.dp(150.0F), LayoutParams.MATCH_PARENT);
			textParams.leftMargin = UiUtils.dp(5.0F);
		}
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textview.setLayoutParams(textParams);
		textview.setGravity(Gravity.CENTER);
		textview.setTextColor(Color.RED);
		textview.setText(labelText);
		label.addView(textview);

		Button button = new Button(context);
		containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dp(46.0F));
		// In portrait, both label and button have weight 1 and split the row evenly; landscape
		// gives the button weight 4 against the label's 1.
		if (controller.isLandscape) {
			containerParams.weight = 4f;
		} else {
			containerParams.weight = 1f;
		}
		button.setLayoutParams(containerParams);
		button.setBackgroundDrawable(AccountConfig.pickDrawable("pay_list_right_btn.9.png", "pay_list_right_btn_netfun.9.png"));
		button.setText(buttonText);
		button.setTextColor(Color.WHITE);
		// All rows share one listener from the panel; the button is exposed through the public
		// button field.
		button.setOnClickListener(controller.clickListener);
		this.button = button;
		container.addView(label);
		container.addView(this.button);
		this.row = container;
	}

}
