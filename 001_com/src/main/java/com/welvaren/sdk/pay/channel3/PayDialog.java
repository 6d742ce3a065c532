/*
 * Builds and hosts a non-cancelable payment dialog whose panel shows channel buttons. A
 * ChannelClickListener turns clicks into orders, and a BalanceHandler updates the coin balance;
 * both work on this object's package-private fields. The caller constructs it, optionally sets the
 * user and server ids, then calls showDialog with the trade info that clicks fill in and submit.
 * dismiss closes the dialog, and notifyDismissed relays closure to a registered listener.
 */
package com.welvaren.sdk.pay.channel3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.channel4.PanelDismissListener;
import com.welvaren.sdk.pay.channel4.PanelKeyListener;
import com.welvaren.sdk.pay.channel4.PayButtonListener;
import com.welvaren.sdk.pay.channel4.PayChannelPanel;
import com.welvaren.utils.Ut;

public class PayDialog{
	PayChannelPanel paymentView;
	Context context;
	SsjjPurchaseCallBackListener purchaseListener;
	WelvarenTradeInfo tradeInfo;
	String userId = null;
	String serverId = null;
	
	Dialog dialog = null; // 主框架

	/**
	 * Field initialisers run before the constructor body, so both helpers receive this before
	 * context, dialog or panel exist. They read those fields only later, on clicks and messages.
	 */
	private PayButtonListener mChannelClickListener = new ChannelClickListener(this);

	Handler handler = new BalanceHandler(this);

	/**
	 * 构造器，可设置是否显示支付渠道
	 * @param context
	 * @param paymentEnable true 显示  false 隐藏
	 */
	public PayDialog(Context context, boolean paymentEnable, SsjjPurchaseCallBackListener purchaseListener){
		this.context = context;
		this.purchaseListener = purchaseListener;

		// Initialises the UI utilities with the application context before the dialog and panel
		// are built.
		UiUtils.init(context.getApplicationContext());
		// initDialog must run before setupView, which calls setContentView on the dialog that
		// initDialog creates.
		initDialog(context);
		setupView(context, paymentEnable);
		
	}
	
	private void initDialog(Context context) {
		dialog = DialogFactory.create(context);
		// Back key and outside touches do not close the dialog; key handling is left to
		// PanelKeyListener.
		dialog.setCancelable(false);

		dialog.setOnDismissListener(new PanelDismissListener(this));
		dialog.setOnKeyListener(new PanelKeyListener(this));
	}

	
	private void setupView(Context context, boolean paymentEnable) {
		paymentView = new PayChannelPanel(context);
		
		paymentView.setButtonListener(mChannelClickListener);
		if (paymentEnable) {
			showChannels();
		} else {
			hideAllChannels();
		}
		dialog.setContentView(paymentView.rootView);
	}

	/**
	 * Used when channels are disabled: sets each channel button listed here to GONE.
	 */
	private void hideAllChannels(){
		paymentView.googleButton.setVisibility(View.GONE);
		paymentView.call12Button.setVisibility(View.GONE);
		paymentView.dtacButton.setVisibility(View.GONE);
		paymentView.trueMoneyButton.setVisibility(View.GONE);
		paymentView.molPointsButton.setVisibility(View.GONE);
		paymentView.linePayButton.setVisibility(View.GONE);
		paymentView.mpayButton.setVisibility(View.GONE);
		paymentView.trueWalletButton.setVisibility(View.GONE);
		paymentView.easy2payThButton.setVisibility(View.GONE);
		paymentView.newE2pThButton.setVisibility(View.GONE);
		paymentView.platformCoinButton.setVisibility(View.GONE);

		paymentView.codapayDefaultButton.setVisibility(View.GONE);
	}

	private void showChannels(){
		paymentView.googleButton.setVisibility(View.GONE);
		
		// View.VISIBLE is 0, so the OR yields the PayConfig status itself. A status of View.GONE
		// (8) hides the button, and 0 shows it.
		paymentView.call12Button.setVisibility(View.VISIBLE | PayConfig.call12StatusCode);
		paymentView.trueMoneyButton.setVisibility(View.VISIBLE | PayConfig.truemoneyStatus);
		paymentView.dtacButton.setVisibility(View.VISIBLE | PayConfig.dtacStatus);
		paymentView.molPointsButton.setVisibility(View.VISIBLE | PayConfig.molpointStatusCode);
		paymentView.linePayButton.setVisibility(View.VISIBLE | PayConfig.eWalletStatusCode);
		paymentView.mpayButton.setVisibility(View.VISIBLE | PayConfig.eWalletMirrorStatusCode);
		paymentView.trueWalletButton.setVisibility(View.VISIBLE | PayConfig.ewalletStatus);
		paymentView.easy2payThButton.setVisibility(View.VISIBLE | PayConfig.easy2payStatus);
		paymentView.newE2pThButton.setVisibility(View.VISIBLE | PayConfig.newEasy2payStatus);
		paymentView.platformCoinButton.setVisibility(View.VISIBLE | PayConfig.platMoneyStatus);
		paymentView.codapayDefaultButton.setVisibility(View.VISIBLE|PayConfig.codapayStatus);
	}
	
	/**
	 * Shared path for types 1214 to 1217. It takes the amount from the row holding the clicked
	 * button, fixes THB, and submits under the given channel name. It requires showDialog to have
	 * set tradeInfo first.
	 */
	void payWithChannel(Button button, String type){
		for (int i = 0; i < paymentView.payRows.length; i++) {
			// 检测是哪个button被点击
			if (button == paymentView.payRows[i].button) {
				String amount = paymentView.payRows[i].value;
				tradeInfo.money = amount;
			}
		}
		tradeInfo.curtype = "THB";
		Ut.base_i("Mol bank选择的渠道支付方式为：" + type + ",金额为：" + tradeInfo.money + "，单位：" + tradeInfo.curtype);
		PayOrderManager.getInstance().setCredentials(userId, serverId);
		PayOrderManager.getInstance().submitOrder(this.context, tradeInfo, type, purchaseListener);
	}
	
	/**
	 * 显示支付初始框
	 * @param info
	 */
	public void showDialog(WelvarenTradeInfo info) {
		// Stores the trade info that later clicks change in place, so the caller's own object is
		// the one filled in and submitted.
		this.tradeInfo = info;
		if(null != dialog) {
			dialog.show();
		}
	}
	
	private DialogInterface.OnDismissListener dismissListener = null;
	public void setDismissListener(DialogInterface.OnDismissListener listener){
		dismissListener = listener;
	}

	/**
	 * 界面被关闭
	 */
	public final void notifyDismissed(){
		if(null != dismissListener) {
			// Passes null as the DialogInterface, so the registered listener must not rely on its
			// argument.
			dismissListener.onDismiss(null);
		}
	}
	
	/**
	 * 关闭支付框
	 */
	public void dismiss() {
		if(null != dialog) {
			dialog.dismiss();
		}
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public void setServerId(String serverId){
		this.serverId = serverId;
	}
}
