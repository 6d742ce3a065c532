/*
 * Drives one payment: startTrade pushes the pay method page onto the navigator and wires it to
 * receive updated channel lists, and handleBack maps each back press to the innermost open layer.
 * Back closes, in order, a loading view, the bottom popup, then the top stacked page; at the root
 * it either resets the navigator or asks for confirmation before leaving.
 */
package com.welvaren.sdk.pay.flow;

import android.app.Activity;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.channel.presenter.BasePayView;
import com.welvaren.sdk.pay.channel.PayMethodDialog;
import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.pay.web.ConfirmDialogBuilder;
import com.welvaren.sdk.pay.web.TwoButtonDialogView;
import com.welvaren.sdk.pay.core.util.TradeChecker;

class TradeFlow {

	protected PageNavigator pageManager;
	protected BasePayView tradeHandler;
	/**
	 * Set only for coin payments; then back at the root resets the navigator instead of showing
	 * the exit confirmation.
	 */
	private boolean hasPendingPay = false;

	public TradeFlow(PayHost host, PageNavigator pageManager) {
		this.pageManager = pageManager;
		this.tradeHandler = host;
	}

	/**
	 * 主动调用，开始支付流程
	 */
	public void startTrade(Context context, WelvarenTradeInfo data) {
		if (TradeChecker.isCoinPayment(data)) {
			hasPendingPay = true;
		}

		PayMethodDialog tradeView = new PayMethodDialog(context);
		// The page is pushed before its trade info is set, so it is already in the container when
		// the data arrives.
		pageManager.push(tradeView);
		tradeView.setTradeInfo(data);

		tradeView.setParamsCallback(new UpdateChannelCallback(this, tradeView));
	}

	/**
	 * 处理支付流程中的返回事件
	 */
	public boolean handleBack(Activity context) {
		if (pageManager.isShowing()) {
			// The current page is told it is detached before the loading view is swapped out.
			if (pageManager.getCurrentPage() != null) {
				pageManager.getCurrentPage().onDetached();
			}
			pageManager.hide();
			return true;
		}

		if (pageManager.isPopupShowing()) {
			pageManager.dismiss();
			return true;
		}

		if (pageManager != null && pageManager.hasBackStack()) {
			pageManager.pop();
			return true;
		}

		if (hasPendingPay) {
			pageManager.show();
		} else {
			// The exit confirmation uses the masked center dialog; its buttons report back through
			// listeners holding this flow.
			final ConfirmDialogBuilder builder = new ConfirmDialogBuilder();
			TwoButtonDialogView dialogView = builder
					.setTitle(LocalizedStrings.get("温馨提示"))
					.setMessage(LocalizedStrings.get("本次支付未完成，确认退出本次支付？"))
					.setCancelText(LocalizedStrings.get("继续支付"))
					.setConfirmText(LocalizedStrings.get("确认退出"))
					.setConfirmListener(new ConfirmClickListener(this))
					.setCancelListener(new CancelClickListener(this))
					.build(context);

			pageManager.attachViewWithData(dialogView, DialogStyle.TYPE_CENTER);
		}

		// Every path returns true, so the back press is always treated as handled.
		return true;
	}

}
