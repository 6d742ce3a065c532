/*
 * Routes each click on the payment dialog to a payment channel, chosen by the buttonFor code. Most
 * branches first fill the dialog's shared tradeInfo, setting money either from the preset row
 * whose button was clicked or from the typed amount field, and often setting curtype to a fixed
 * currency. They then hand off to a channel singleton, configuring it with init, setupPay,
 * setClientInfo or setTradeInfo before the call that sends the order. Because tradeInfo is shared
 * between clicks, any field a branch does not set keeps the value an earlier click left.
 */
package com.welvaren.sdk.pay.channel4;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.net.Utility;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.sdk.base.util.ArithUtil;
import com.welvaren.sdk.pay.common.CardPayHelper;
import com.welvaren.sdk.pay.common.PlatPayManager;
import com.welvaren.sdk.pay.common.SsjjXinmaThaiSsjjEasy2Pay;
import com.welvaren.sdk.pay.common.TravelletPay;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.log.Logger;

/**
 * 支付界面按钮的监听类
 */
class PayButtonClickListener implements PayButtonListener{
	/**
	 * Source of the panel views, context, channel name, payment code and listeners, and owner of
	 * the tradeInfo that every branch writes into.
	 */
	final PaymentChannelDialog payDialog;
	
	PayButtonClickListener(PaymentChannelDialog payDialog) {
		this.payDialog = payDialog;
	}

	@Override
	public void onPayButtonClick(int buttonFor, Button b) {
		// Tested before any code, so the close button cancels the dialog whatever buttonFor it
		// carries.
		if (b == payDialog.paymentPanel.closeButton) {
			/* 取消 */
			payDialog.dialog.cancel();
		} else if (buttonFor == 1200) {
			// Only the row whose button is b sends an order, so a click that matches no row sends
			// nothing; the amount is the row's value, always in USD.
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
					payDialog.tradeInfo.curtype = "USD";
					MolPayHandler.getInstance().setupPay(
							   payDialog.context, payDialog.tradeInfo,
							  "1");
					MolPayHandler.getInstance().submitOrder();
				}
			}
		} else if (buttonFor == 1218) {
					// No amount is sent for this code, and curtype is not set, so it keeps its
					// earlier value.
					payDialog.tradeInfo.money = "";
					Logger.baseLog("进行Telenor充值");
					MolPayHandler.getInstance().setupPay(payDialog.context,
							payDialog.tradeInfo, "817");
					MolPayHandler.getInstance().submitOrder();
		} else if (buttonFor == 1100) {
			// Both money and curtype are cleared, so this code sends no preset amount or currency
			// even though a row must match.
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = "";
					payDialog.tradeInfo.curtype = "";
					MolPayHandler.getInstance().setupPay(
							   payDialog.context, payDialog.tradeInfo,
							  "3");
					MolPayHandler.getInstance().submitOrder();
				}
			}
		} else if (buttonFor == 1800) { /*钱包支付*/
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			// An empty field stops here with a prompt; otherwise the typed text becomes the amount
			// to pay.
			if(Ut.isStringEmpty(payDialog.tradeInfo.money)) {
				Toast.makeText(payDialog.context, LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
				return;
			}
			// If the stored coin balance text is empty, nothing happens and no message is shown;
			// for example, with a balance of "50", "80" gives -30 and the shortage toast, while
			// "20" starts the payment.
			if(!TextUtils.isEmpty(payDialog.tradeInfo.money) && !TextUtils.isEmpty(PayChannelManager.channelTag)) {
				double remain = ArithUtil.subtract(PayChannelManager.channelTag, payDialog.tradeInfo.money);
				if(remain < 0) {
					Toast.makeText(payDialog.context, LocalizedStrings.get("平台币不足，请先充值平台币"), Toast.LENGTH_SHORT).show();
				} else {
					PlatPayManager.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
					PlatPayManager.getInstance().payToGame(payDialog.uiHandler);
				}
			}
		} else if (buttonFor == 1101 && b == payDialog.paymentPanel.topupLargeButton) {
				Logger.baseLog("进行myCard支付" + " : " + payDialog.tradeInfo.money);
				MyCardPayHandler.getInstance().setContext(payDialog.context);
				MyCardPayHandler.getInstance().setTradeInfo(payDialog.channelName, payDialog.tradeInfo);
				MyCardPayHandler.getInstance().requestOrderId(payDialog.paymentPanel.cardNumberEdit.getText().toString(), payDialog.paymentPanel.cardPasswordEdit.getText().toString(), payDialog.purchaseListener);
		} else if(buttonFor == 1101) {
			// If b matches no row, money keeps its previous value, and the card flow still
			// continues.
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			}
			String cardNumber = payDialog.paymentPanel.cardNumberEdit.getText().toString();
			String cardPassword = payDialog.paymentPanel.cardPasswordEdit.getText().toString();
			Logger.baseLog("进行myCard快捷支付,金额:" + payDialog.tradeInfo.money +",卡号：" + cardNumber);
			
			// Card number is checked before password, so only the first missing field is reported.
			if(Ut.isStringEmpty(cardNumber)) {
				Ut.toastMsg(payDialog.context, LocalizedStrings.get("请输入卡号"));
				return;
			}
			if(Ut.isStringEmpty(cardPassword)) {
				Ut.toastMsg(payDialog.context, LocalizedStrings.get("请输入充值卡密码"));
				return;
			}
			// Context and trade info are set on the handler before requestOrderId, in the same
			// order as the top-up branch.
			MyCardPayHandler.getInstance().setContext(payDialog.context);
			MyCardPayHandler.getInstance().setTradeInfo(payDialog.channelName, payDialog.tradeInfo);
			MyCardPayHandler.getInstance().requestOrderId(cardNumber, 
					cardPassword, payDialog.purchaseListener);
		} else if (buttonFor == 1205) {
			// In these OrderRequestManager branches the order is sent after the loop, so it goes
			// out even when b matches no row. setClientInfo is always called before requestOrder,
			// and the third argument picks the method.
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			}
			payDialog.tradeInfo.curtype = "MYR";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "psms", payDialog.purchaseListener);
		} else if (buttonFor == 1206) {
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			} 
			payDialog.tradeInfo.curtype = "PHP";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "dcb", payDialog.purchaseListener);
		} else if (buttonFor == 1210) {
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			} 
			payDialog.tradeInfo.curtype = "IDR";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "psms", payDialog.purchaseListener);
		} else if(buttonFor == 1208) {
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			}
			// Unlike its neighbours, this code leaves curtype unchanged and passes two region tags
			// from PayChannelManager into the channel's init.
			SsjjXinmaThaiSsjjEasy2Pay.getInstance().init(payDialog.channelName, payDialog.paymentCode, PayChannelManager.malaysiaTag, PayChannelManager.singaporeTag);
			SsjjXinmaThaiSsjjEasy2Pay.getInstance().easy2Pay(payDialog.context, payDialog.tradeInfo, payDialog.purchaseListener);
		} else if(buttonFor == 1207) {
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			}
			payDialog.tradeInfo.curtype = "THB";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "psms", payDialog.purchaseListener);
		}
		
		// THB情况
		else if (buttonFor == 1201) {
			// Codes 1201 to 1204 share this pattern of no amount and THB, and differ only in the
			// method string sent.
			payDialog.tradeInfo.money = "";
			payDialog.tradeInfo.curtype = "THB";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "12call", payDialog.purchaseListener);
		} else if (buttonFor == 1202) {
			payDialog.tradeInfo.money = "";
			payDialog.tradeInfo.curtype = "THB";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "truemoney", payDialog.purchaseListener);
		} else if (buttonFor == 1203) {
			payDialog.tradeInfo.money = "";
			payDialog.tradeInfo.curtype = "THB";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "dtachappy", payDialog.purchaseListener);
		} else if (buttonFor == 1204) {
			payDialog.tradeInfo.money = "";
			payDialog.tradeInfo.curtype = "THB";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "molpoints", payDialog.purchaseListener);
		} else if (buttonFor == 1209) {
			// Codes 1209, 1211 and 1212 take the clicked row's amount in THB and differ only in
			// the method string.
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			}
			payDialog.tradeInfo.curtype = "THB";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "linepay", payDialog.purchaseListener);
		} else if (buttonFor == 1211) {
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			}
			payDialog.tradeInfo.curtype = "THB";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "mpay", payDialog.purchaseListener);
		} else if (buttonFor == 1212) {
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
				}
			}
			payDialog.tradeInfo.curtype = "THB";
			OrderRequestManager.getInstance().setClientInfo(payDialog.channelName, payDialog.paymentCode);
			OrderRequestManager.getInstance().requestOrder(payDialog.context, payDialog.tradeInfo, "truewallet", payDialog.purchaseListener);
		}
		/**
		 * coda支付
		 */
		else if (buttonFor == 1403 || buttonFor == 1402) {
			// Here the request is made inside the loop, so a click that matches no row sends
			// nothing; the amount is in IDR, and "1" is passed to requestPay.
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
					payDialog.tradeInfo.curtype = "IDR";
					CodaPayRequester.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
					CodaPayRequester.getInstance().requestPay("1");
				}
			}
		}
		/*
		 * Paypal支付
		*/
		else if (buttonFor == 1300) {
			for (int i = 0; i < payDialog.paymentPanel.payRows.length; ++i) {
				if (b == payDialog.paymentPanel.payRows[i].button) {
					// curtype is not set for this channel, so the currency left by an earlier
					// click is sent.
					payDialog.tradeInfo.money = payDialog.paymentPanel.payRows[i].value;
					PaypalPayment.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
					PaypalPayment.getInstance().requestPayment();
				}
			}
		}
		/**
		 * 非直充支付
		 */
		else if (buttonFor == 1400 || buttonFor == 1401 || buttonFor == 1406) {
			// The amount comes from the typed field and the currency from the panel; empty text is
			// rejected before parsing, and a value of 0 or below, such as "0" or "-5", is then
			// rejected.
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			payDialog.tradeInfo.curtype = payDialog.paymentPanel.currency;
			if(Ut.isStringEmpty(payDialog.tradeInfo.money)) {
				Toast.makeText(payDialog.context, LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
				return;
			}
			if(Double.parseDouble(payDialog.tradeInfo.money) <= 0) {
				Toast.makeText(payDialog.context, LocalizedStrings.get("金额不能为0"), Toast.LENGTH_SHORT).show();
				return;
			}
			CodaPayRequester.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
			// The panel's channelId selects the channel here, whereas codes 1402 and 1403 pass a
			// fixed "1".
			CodaPayRequester.getInstance().requestPay(payDialog.paymentPanel.channelId);
		}
		else if (buttonFor == 1215) {
			// Codes 1214 to 1217 differ only in the bank key passed to payWithBank.
			payDialog.payWithBank(b, "bay");
		} else if (buttonFor == 1214) {
			payDialog.payWithBank(b, "bbl");
		}  else if (buttonFor == 1216) {
			payDialog.payWithBank(b, "ktb");
		} else if (buttonFor == 1217) {
			payDialog.payWithBank(b, "scb");
		} else if(buttonFor == 1505) {
			// The amount stays in a local variable and is passed to submitCardPay on its own, so
			// tradeInfo.money is left unchanged.
			String amount = payDialog.paymentPanel.amountEdit.getText().toString();
			if(Ut.isStringEmpty(amount)) {
				Toast.makeText(payDialog.context, LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (Double.parseDouble(amount) <= 0) {
				Toast.makeText(payDialog.context, LocalizedStrings.get("金额不能为0"), Toast.LENGTH_SHORT).show();
				return;
			}
			CardPayHelper.submitCardPay(payDialog.context, amount, payDialog.tradeInfo, "momo");
		} else if(buttonFor == 1506) {
			String amount = payDialog.paymentPanel.amountEdit.getText().toString();
			if(Ut.isStringEmpty(amount)) {
				Toast.makeText(payDialog.context, LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (Double.parseDouble(amount) <= 0) {
				Toast.makeText(payDialog.context, LocalizedStrings.get("金额不能为0"), Toast.LENGTH_SHORT).show();
				return;
			}
			// Same checks as 1505; only the method key differs.
			CardPayHelper.submitCardPay(payDialog.context, amount, payDialog.tradeInfo, "banking");
		}
		/**
		 * 弹出电话卡支付话费卡界面
		 */
		else if(buttonFor == 1504){
			// Codes 1500 to 1504 open the card page with only a carrier key, and read no amount
			// from the panel.
			CardPayHelper.openCardPayPage(payDialog.context, payDialog.tradeInfo, "vietnamVTT");
		} else if(buttonFor == 1502){
			CardPayHelper.openCardPayPage(payDialog.context, payDialog.tradeInfo, "vietnamVMS");
		} else if(buttonFor == 1503){
			CardPayHelper.openCardPayPage(payDialog.context, payDialog.tradeInfo, "vietnamVNP");
		} 
		else if(buttonFor == 1500){
			CardPayHelper.openCardPayPage(payDialog.context, payDialog.tradeInfo, "vietnamANPAY");
		} else if(buttonFor == 1501){
			CardPayHelper.openCardPayPage(payDialog.context, payDialog.tradeInfo, "vietnamFPT");
		} else if(buttonFor == 1600){
			// A new TravelletPay is created on each click, and it receives the raw field text
			// without the empty or zero checks.
			TravelletPay tp=new TravelletPay();
			tp.payTravellet(payDialog.context, payDialog.tradeInfo, payDialog.paymentPanel.amountEdit.getText().toString());
		} else if (buttonFor == 1700) {
			// Codes 1700 to 1704 copy the typed amount unchecked, and differ only in the label
			// passed with payChannelCode.
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			PagsmilePayment.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
			PagsmilePayment.getInstance().pay(payDialog.paymentPanel.payChannelCode, "Boleto");
		} else if (buttonFor == 1701) {
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			PagsmilePayment.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
			PagsmilePayment.getInstance().pay(payDialog.paymentPanel.payChannelCode, "Deposite Express");
		} else if (buttonFor == 1702) {
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			PagsmilePayment.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
			PagsmilePayment.getInstance().pay(payDialog.paymentPanel.payChannelCode, "Pagamento na loterica");
		} else if (buttonFor == 1703) {
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			PagsmilePayment.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
			PagsmilePayment.getInstance().pay(payDialog.paymentPanel.payChannelCode, "Pagamento por Cart\u00e3o");
		} else if (buttonFor == 1704) {
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			PagsmilePayment.getInstance().init(payDialog.channelName, payDialog.context, payDialog.tradeInfo);
			PagsmilePayment.getInstance().pay(payDialog.paymentPanel.payChannelCode, "Cart\u00e3o virtual Caixa");
		} else if(buttonFor == 1900) {
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			payDialog.tradeInfo.curtype = payDialog.paymentPanel.currency;
			// Because of short-circuit evaluation, parsing runs only on non-empty text, and empty
			// text gets the same zero-amount message as "0".
			if(Ut.isStringEmpty(payDialog.tradeInfo.money) || Double.parseDouble(payDialog.paymentPanel.amountEdit.getText().toString()) <= 0){
		        Toast.makeText(payDialog.context, LocalizedStrings.get("金额不能为0"), Toast.LENGTH_SHORT).show();
		        return;
		    }
			// startPayWithChannel takes the panel's channelName and "160" where the other MolPay
			// branches call setupPay, and submitOrder follows in the same way.
			MolPayHandler.getInstance().startPayWithChannel(
					  payDialog.context, payDialog.tradeInfo,
					  payDialog.paymentPanel.channelName, "160");
			MolPayHandler.getInstance().submitOrder();
		} else if(buttonFor == 2000) {
			payDialog.tradeInfo.money = payDialog.paymentPanel.amountEdit.getText().toString();
			payDialog.tradeInfo.curtype = payDialog.paymentPanel.currency;
			if(Ut.isStringEmpty(payDialog.tradeInfo.money) || Double.parseDouble(payDialog.paymentPanel.amountEdit.getText().toString()) <= 0){
		        Toast.makeText(payDialog.context, LocalizedStrings.get("金额不能为0"), Toast.LENGTH_SHORT).show();
		        return;
		    }
			// With no channelBadge the validated click does nothing, and no message is shown;
			// otherwise the badge's host serves as the channel code.
			if(PayChannelManager.channelBadge != null) {
				MolPayHandler.getInstance().setupPay(
						   payDialog.context, payDialog.tradeInfo,
						  PayChannelManager.channelBadge.getHost());
				MolPayHandler.getInstance().submitOrder();
			}
		} else if(b == payDialog.paymentPanel.coinTopupButton) {//充值平台币
			String urlTopUpGoldDetail = ServerConfig.baseUrl + "pay?";
			WelvarenParameters params = new WelvarenParameters();
			// The current user's access token and pay_for=platform are URL-encoded and appended
			// after the base pay URL, which then opens in a web view titled "Buy Coins".
			params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
			params.add("pay_for", "platform");
			urlTopUpGoldDetail = urlTopUpGoldDetail + "&" +Utility.encodeUrl(params);
			WebViewLauncher.open(payDialog.context, urlTopUpGoldDetail, "Buy Coins", null);
		}
	}
}
