/*
 * Handles clicks for the payment panel by comparing the clicked view, by reference, with the
 * panel's button fields in a fixed order and acting on the first match. Channel buttons reset the
 * channel backgrounds, highlight themselves, usually store a type in panel.currentChannelType and
 * ask the panel to show that channel's detail. Action buttons such as close, pay-now, submit and
 * coin-pay pass a type and the clicked button to panel.buttonListener.onPayButtonClick. Clicks
 * that match no named button go to item handlers chosen by currentChannelType, so the last channel
 * pressed decides how a grid item is read.
 */
package com.welvaren.sdk.pay.channel4;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.model.ConnectInfo;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.common.PlatPayManager;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.log.Logger;

/**
 * 支付方法点击监听
 *
 */
class PaymentMethodClickListener implements View.OnClickListener {
	/**
	 * All state this listener touches lives on the panel and is read and written directly: its
	 * buttons, currentChannelType, the amount limits, the selection fields and buttonListener.
	 */
	final PayChannelPanel panel;

	PaymentMethodClickListener(PayChannelPanel panel) {
		this.panel = panel;
	}

	/**
	 * Dispatch is by reference equality with the panel's fields, so every compared button must
	 * have this listener set on it, and a null field never matches a non-null view.
	 */
	@Override
	public void onClick(View v) {
		// Each channel branch keeps the same order: reset all channel backgrounds, set the clicked
		// button's _cur drawable, store the type, then call showChannelDetail with it, so the
		// field and the argument agree when the detail is built.
		if (v == panel.molEWalletButton) {
			panel.resetChannelBackgrounds();
			// 高亮图片
			panel.molEWalletButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_molcardew_cur.png"));
			// 哪种支付方式
			panel.currentChannelType = 1200;
			panel.showChannelDetail(panel.currentChannelType);
			Logger.baseLog("点击PAY_BY_EWallet支付");
			return;
		}
		// 点击平台币充值
		Button platCoinBtn = panel.platformCoinButton;
		if (v == platCoinBtn) {
			Logger.baseLog("点击platformCoinBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.platformCoinButton.setBackgroundDrawable(UiUtils
					.loadDrawable("pay_platform_coin_cur.png"));
			panel.currentChannelType = 1800;
			// This platform config load starts with the panel's listener before the detail for
			// 1800 is shown; no other channel button in this handler calls PlatPayManager.
			PlatPayManager.getInstance().loadConfig(panel.context, panel.listener);
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}
		if (v == panel.molPrepaidButton) {
			Logger.baseLog("点击molCardBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.molPrepaidButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_molcard_cur.png"));
			panel.currentChannelType = 1100;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}
		// my_card充值渠道的点击处理
		Button mycardpayBtn = panel.mycardButton;
		if (v == mycardpayBtn) {
			Logger.baseLog("点击mycardpayBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.mycardButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_mycard_cur.png"));
			panel.currentChannelType = 1101;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}
		// google充值渠道的点击处理
		Button googleBtn = panel.googleButton;
		if (v == googleBtn) {
			Logger.baseLog("点击googleBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.googleButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_google_cur.png"));
			panel.currentChannelType = 1000;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// easy2pay_MY充值方式的点击处理
		Button easy2payMYBtn = panel.easy2payMyButton;
		if (v == easy2payMYBtn) {
			Logger.baseLog("点击easy2payMYBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.easy2payMyButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_MY_easy2pay_cur.png"));
			panel.currentChannelType = 1205;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}
		// easy2pay_TH充值方式的点击处理
		Button easy2payTHBtn = panel.easy2payThButton;
		if (v == easy2payTHBtn) {
			Logger.baseLog("点击easy2payTHBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.easy2payThButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_TH_easy2pay_cur.png"));
			panel.currentChannelType = 1208;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}
		// easy2pay_PH充值方式的点击处理
		Button easy2payPHBtn = panel.easy2payPhButton;
		if (v == easy2payPHBtn) {
			Logger.baseLog("点击neweasy2payPHBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.easy2payPhButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_PH_easy2pay_cur.png"));
			panel.currentChannelType = 1206;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}
		// easy2pay_IDR充值方式的点击处理
		Button easy2payIDRBtn = panel.newE2pIdrButton;
		if (v == easy2payIDRBtn) {
			Logger.baseLog("点击neweasy2payIDRBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.newE2pIdrButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_IDR_neweasy2pay_cur.png"));
			panel.currentChannelType = 1210;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// neweasy2pay_TH充值方式的点击处理
		Button newEasy2payTHBtn = panel.newE2pThButton;
		if (v == newEasy2payTHBtn) {
			Logger.baseLog("点击neweasy2payTHBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			panel.newE2pThButton.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_TH_neweasy2pay_cur.png"));
			panel.currentChannelType = 1207;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击dtacCardBtn
		Button dtacCardBtn = panel.dtacButton;
		if (v == dtacCardBtn) {
			Logger.baseLog("点击dtacCardBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			dtacCardBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
			panel.currentChannelType = 1203;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击True money_cardBtn
		Button truemoneyCardBtn = panel.trueMoneyButton;
		if (v == truemoneyCardBtn) {
			Logger.baseLog("点击trueMoneyBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			truemoneyCardBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("Cashcard_True-money_cur.png"));
			panel.currentChannelType = 1202;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击12callBtn
		Button call12Btn = panel.call12Button;
		if (v == call12Btn) {
			Logger.baseLog("点击call12Btn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			call12Btn.setBackgroundDrawable(UiUtils
					.loadDrawable("Cashcard_12call_cur.png"));
			panel.currentChannelType = 1201;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击MOL Points card_card
		Button molPCardBtn = panel.molPointsButton;
		if (v == molPCardBtn) {
			Logger.baseLog("点击molPCardBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			molPCardBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("Cashcard_MOLpoints_cur.png"));
			panel.currentChannelType = 1204;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击linePayBtn
		Button linePayBtn = panel.linePayButton;
		if (v == linePayBtn) {
			Logger.baseLog("点击linePayBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			linePayBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("wallet_Linepay_cur.png"));
			panel.currentChannelType = 1209;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击mPayBtn
		Button mPayBtn = panel.mpayButton;
		if (v == mPayBtn) {
			Logger.baseLog("点击mPayBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			mPayBtn.setBackgroundDrawable(UiUtils.loadDrawable("wallet_mPay_cur.png"));
			panel.currentChannelType = 1211;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击trueWalletBtn
		Button trueWalletBtn = panel.trueWalletButton;
		if (v == trueWalletBtn) {
			panel.resetChannelBackgrounds();
			trueWalletBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("truewallet_cur.png"));
			panel.currentChannelType = 1212;
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击paypalBtn
		Button paypalBtn = panel.paypalButton;
		if (v == paypalBtn) {
			Logger.baseLog("点击paypalBtn按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			paypalBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_pay_paypal_cur.png"));
			// 当前充值渠道为TH_PAYPAL
			panel.currentChannelType = 1300;
			// 显示价格点和支付方式
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}


		// 点击退出按钮
		if (v == panel.closeButton) {
			Logger.baseLog("点击closeBtn按钮");
			// Closing goes through the same buttonListener callback, with closeButton as the source
			// and the type currently selected.
			panel.buttonListener.onPayButtonClick(panel.currentChannelType, panel.closeButton);
			return;
		}

		// 点击buyAnPay充值渠道
		Button anPayBtn = panel.anpayButton;
		if (v == anPayBtn) {
			Logger.baseLog("点击buyAnPay按钮");
			panel.resetChannelBackgrounds();
			// 高亮显示充值渠道
			anPayBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("vn_anpay_pay_current.png"));
			// This branch and the other Vietnam channel branches below pass a fixed type straight
			// to showChannelDetail and do not assign currentChannelType, so that field keeps the
			// value from the previous selection.
			panel.showChannelDetail(1500);
			return;
		}
		// 点击buyFPT市场充值渠道
		Button fptBtn = panel.fptButton;
		if (v == fptBtn) {
			Logger.baseLog("点击buyFPT按钮");
			// 高亮显示充值渠道
			panel.resetChannelBackgrounds();
			fptBtn.setBackgroundDrawable(UiUtils.loadDrawable("vn_fpt_pay_current.png"));
			panel.showChannelDetail(1501);
			return;
		}
		// 点击buyMoMo市场充值渠道
		Button MoMoBtn = panel.momoButton;
		if (v == MoMoBtn) {
			Logger.baseLog("点击buyMoMo按钮");
			// 高亮显示充值渠道
			panel.resetChannelBackgrounds();
			MoMoBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("vn_momopay_pay_current.png"));
			panel.showChannelDetail(1505);
			return;
		}
		// 点击buyBanking市场充值渠道
		Button banking = panel.bankingButton;
		if (v == banking) {
			Logger.baseLog("点击buyBanking按钮");
			// 高亮显示充值渠道
			panel.resetChannelBackgrounds();
			banking.setBackgroundDrawable(UiUtils
					.loadDrawable("vn_bankingpay_pay_current.png"));
			panel.showChannelDetail(1506);
			return;
		}
		// 点击buyMobileCard市场充值渠道
		Button mobifone = panel.mobifoneButton;
		if (v == mobifone) {
			Logger.baseLog("点击buyMobilFone按钮");
			// 高亮显示充值渠道
			panel.resetChannelBackgrounds();
			mobifone.setBackgroundDrawable(UiUtils
					.loadDrawable("vn_mobifone_pay_current.png"));

			panel.showChannelDetail(1502);
			return;
		}

		// 点击buy越南VNP市场充值渠道
		Button vnpBtn = panel.vnpButton;
		if (v == vnpBtn) {
			Logger.baseLog("点击buyVNP按钮");
			panel.resetChannelBackgrounds();
			vnpBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("vn_vnp_pay_current.png"));
			panel.showChannelDetail(1503);
			return;
		}
		// 点击buy越南VTT市场充值渠道
		Button vttBtn = panel.vttButton;
		if (v == vttBtn) {
			Logger.baseLog("点击buyVTT按钮");
			panel.resetChannelBackgrounds();
			vttBtn.setBackgroundDrawable(UiUtils.loadDrawable("vn_vtt_pay_current.png"));
			panel.showChannelDetail(1504);
			return;
		}
		// 点击travelletPay充值渠道
		Button travelletBtn = panel.travelletButton;
		if (v == travelletBtn) {
			Logger.baseLog("点击travelletPay按钮");
			panel.resetChannelBackgrounds();
			// The highlight depends on whether the region util reports the travellet channel
			// enabled for Vietnam; if not, AccountConfig.pickDrawable chooses between the two
			// named images.
			if (PaymentRegionUtil.isChannelEnabled("Vietnam", "travellet")) {
				travelletBtn.setBackgroundDrawable(UiUtils.loadDrawable("gate_cur.png"));
			} else {
				travelletBtn.setBackgroundDrawable(AccountConfig
						.pickDrawable("vn_tra_pay2_current.png",
								"vn_tra_pay_current.png"));
			}
			// Whichever drawable was chosen above, the detail shown is type 1600.
			panel.showChannelDetail(1600);
			return;
		}
		//点击InternetBanking充值渠道
		Button internetBankingBtn = panel.internetBankingButton;
		if (v == internetBankingBtn) {
			Logger.baseLog("点击internetBankingBtn按钮");
			panel.resetChannelBackgrounds();
			internetBankingBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("pay_internet_banking_current.png"));
			panel.showChannelDetail(1900);
			return;
		}
		//点击Ininal充值渠道
		Button ininalBankingBtn = panel.ininalButton;
		if (v == ininalBankingBtn) {
			Logger.baseLog("点击ininalBtn按钮");
			panel.resetChannelBackgrounds();
			ininalBankingBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("pay_ininal_current.png"));
			panel.showChannelDetail(2000);
			return;
		}
		
		// 点击coinPayBtn充值方式
		Button coinPayBtn = panel.coinPayButton;
		// Coin pay checks the typed amount against panel.amount as the lower bound and
		// panel.extraAmount as the upper bound before forwarding; input outside them is replaced
		// by the bound it crossed instead of being paid.
		if (v == coinPayBtn) {
			Logger.baseLog("点击channelTouUpBtn按钮");
			// The text is parsed only inside the checks, so input such as "1,000" makes
			// parseDouble throw into the catch below.
			String payAmout = panel.amountEdit.getText().toString();
			try {
				// Checks run in order: empty, below minimum, above maximum. Example with amount
				// "10" and extraAmount "500": "5" resets the field to 10, "600" resets it to 500,
				// "50" is forwarded with currentChannelType.
				if (Ut.isStringEmpty(payAmout)) {
					Toast.makeText(panel.context,
							LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT)
							.show();
				} else if (!Ut.isStringEmpty(payAmout)
						&& Double.parseDouble(payAmout) < Double
								.parseDouble(panel.amount)) {
					// The toast shows the limit as its raw string, and the field is then reset to
					// that same string.
					Toast.makeText(panel.context,
							LocalizedStrings.get("输入金额不能小于") + panel.amount,
							Toast.LENGTH_SHORT).show();
					panel.amountEdit.setText(panel.amount);
				} else if(!Ut.isStringEmpty(payAmout)&&!"0".equals(panel.extraAmount) && Double.parseDouble(payAmout) > Double.parseDouble(panel.extraAmount)){
					Toast.makeText(panel.context, LocalizedStrings.get("输入金额不能大于")+panel.extraAmount, Toast.LENGTH_SHORT).show();
					panel.amountEdit.setText(panel.extraAmount);
				} else {
					// Only the current type and the button are passed; the typed amount stays in
					// amountEdit.
					panel.buttonListener.onPayButtonClick(panel.currentChannelType, coinPayBtn);
				}
			} catch (Exception e) {
				// Input that is not numeric, or a non-numeric limit, makes parseDouble throw. The
				// exception is printed and a toast asks for the amount: no payment.
				e.printStackTrace();
				// Only a NumberFormatException shows the toast; any other exception from this
				// block is printed and otherwise ignored.
				if (e instanceof NumberFormatException) {
					Toast.makeText(panel.context,
							LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT)
							.show();
				}
			}
			return;
		}

		// 点击支付按钮
		Button molBtn = panel.payNowButton;
		if (v == molBtn) {
			Logger.baseLog("点击molButton按钮");
			// Pay-now forwards the current type without checks; currentChannelType is whatever the
			// last channel button or item handler stored.
			panel.buttonListener.onPayButtonClick(panel.currentChannelType, molBtn);
			return;
		}

		// 点击购币充值按钮
		Button buyCoinBtn = panel.coinTopupButton;
		if (v == buyCoinBtn) {
			Logger.baseLog("点击buyCoinBtn按钮");
			// Coin top-up always reports the fixed type 1801 and leaves currentChannelType
			// untouched.
			panel.buttonListener.onPayButtonClick(1801, buyCoinBtn);
			return;
		}

		// CodaPay
		Button codaPayBtn = panel.codapayDefaultButton;
		if (v == codaPayBtn) {
			// The highlight file name is built from defaultCountry, e.g. defaultCountry "Thailand"
			// gives "Thailand_pay_codapay_cur.png"; the same name is logged first.
			Logger.baseLog("点击综合CodaPay按钮按钮,图片名称："+panel.defaultCountry+"_pay_codapay_cur.png");
			panel.resetChannelBackgrounds();
			 panel.codapayDefaultButton.setBackgroundDrawable(UiUtils
			 .loadDrawable(panel.defaultCountry+"_pay_codapay_cur.png"));
			// 1400 here, 1401 for the dcb button and 1406 for the second Indonesia button are the
			// types that enable the CodaPay grid-item handler near the end.
			panel.currentChannelType = 1400;
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击dcbPay充值
		Button dcbPayBtn = panel.dcbButton;
		if (v == dcbPayBtn) {
			Logger.baseLog("点击codaPayDcbBtn按钮");
			panel.resetChannelBackgrounds();
			panel.dcbButton.setBackgroundDrawable(UiUtils
					.loadDrawable("dcb_pay_codapay_cur.png"));
			panel.currentChannelType = 1401;
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}
		// 点击goPayButton
		Button goPayButton = panel.grabpayButton;
		if (v == goPayButton) {
			Logger.baseLog("点击GoPay按钮");
			panel.resetChannelBackgrounds();
			goPayButton.setBackgroundDrawable(UiUtils
					.loadDrawable("pay_codapay_grabpay_cur.png"));
			// The region comes from the tag of CountrySelector's static countryLabel, not from the
			// panel; a null tag makes toString throw a NullPointerException.
			String currency = CountrySelector.countryLabel.getTag().toString();
			ConnectInfo channelInfo = null;
			// Example: tag "Malaysia" selects 1404 with PayChannelManager.channelLogo; any other
			// tag, such as "Indonesia", selects 1405 with channelBanner.
			if("Malaysia".equals(currency)){
				panel.currentChannelType = 1404;
				channelInfo = PayChannelManager.channelLogo;
			}else{
				panel.currentChannelType = 1405;
				channelInfo = PayChannelManager.channelBanner;
			}
			// When the chosen info is null the type and highlight still change, but currency,
			// channelId and the amount bounds keep their old values and no description is shown.
			if (channelInfo != null) {
				// The getters map as they stand: getError to currency, getHost to channelId,
				// getPort to amount and getDelay to extraAmount.
				panel.currency = channelInfo.getError();
				panel.channelId = channelInfo.getHost();
				panel.amount = channelInfo.getPort();
				panel.extraAmount = channelInfo.getDelay();
				panel.showCodapayDescription();
			}
			return;
		}
		// 点击CodaPayIndonesia按钮
		Button codaPayIndo = panel.indosatButton;
		if (v == codaPayIndo) {
			Logger.baseLog("点击codaPayIndosatBtn按钮");
			panel.resetChannelBackgrounds();
			codaPayIndo.setBackgroundDrawable(UiUtils
					.loadDrawable("Indosat_pay_codapay_cur.png"));
			panel.currentChannelType = 1402;
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击CodaPayIndotwo按钮
		Button codaPayIndoTwo = panel.codapayIndonesiaTwoButton;
		if (v == codaPayIndoTwo) {
			Logger.baseLog("点击codaPayIndosatBtnTwo按钮");
			panel.resetChannelBackgrounds();
			codaPayIndoTwo.setBackgroundDrawable(UiUtils
					.loadDrawable("Indonesia_codapay_two_cur.png"));
			panel.currentChannelType = 1406;
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击CodaPayTelKomsel按钮
		Button codaPayTel = panel.telkomselButton;
		if (v == codaPayTel) {
			Logger.baseLog("点击codaPayTelkomselBtn按钮");
			panel.resetChannelBackgrounds();
			codaPayTel.setBackgroundDrawable(UiUtils
					.loadDrawable("Telkomsel_pay_codapay_cur.png"));
			panel.currentChannelType = 1403;
			panel.showChannelDetail(panel.currentChannelType);
			return;
		}

		// 点击提交按钮1
		Button topupSmallButton = panel.topupSmallButton;
		if (v == topupSmallButton) {
			Logger.baseLog("点击提交按钮1");
			// Both submit buttons forward the current type unchanged; only the source button tells
			// the receiver which one was pressed.
			panel.buttonListener.onPayButtonClick(panel.currentChannelType, topupSmallButton);
			return;
		}
		// 点击提交按钮2
		Button topupLargeButton = panel.topupLargeButton;
		if (v == topupLargeButton) {
			Logger.baseLog("点击提交按钮2");
			panel.buttonListener.onPayButtonClick(panel.currentChannelType, topupLargeButton);
			return;
		}

		// 缅甸充值渠道按钮
		// 厂商id:1218
		Button telenorButton = panel.molTelenorButton;
		if (v == telenorButton) {
			Logger.baseLog("点击缅甸Telenor支付");
			panel.resetChannelBackgrounds();
			panel.currentChannelType = 1218;
			telenorButton.setBackgroundDrawable(UiUtils
					.loadDrawable("mol_telenor_current.png"));
			panel.showChannelDetail(1218);
			return;
		}

		// 综合对应参数 mol_bank支付按钮
		Button molBankBtn = panel.molPayButton;
		if (v == molBankBtn) {
			Logger.baseLog("点击综合Mol_BANK按钮");
			panel.resetChannelBackgrounds();
			// Storing 1213 is what routes later clicks on bankButtons to the mol_bank item handler
			// below.
			panel.currentChannelType = 1213;
			molBankBtn.setBackgroundDrawable(UiUtils
					.loadDrawable("thail_mol_pay_cur.png"));
			panel.showChannelDetail(1213);
			return;
		}

		// 巴西 boletoButton支付按钮
		Button boletoButton = panel.boletoButton;
		if (v == boletoButton) {
			Logger.baseLog("点击巴西boletoPayBtn按钮");
			panel.resetChannelBackgrounds();
			panel.currentChannelType = 1213;
			// The Brazil branches also store 1213, so bank-item clicks are routed the same way
			// after them, while the detail shown uses the type 1700 to 1704 passed directly; their
			// drawables come from panel.loadChannelDrawable and are set with setBackground.
			boletoButton.setBackground(panel
					.loadChannelDrawable("br_boleto_pay_current.png"));
			panel.showChannelDetail(1700);
			return;
		}

		// 巴西 DepPayButton支付按钮
		Button DepButton = panel.depositButton;
		if (v == DepButton) {
			Logger.baseLog("点击巴西depPayBtn按钮");
			panel.resetChannelBackgrounds();
			panel.currentChannelType = 1213;
			DepButton.setBackground(panel.loadChannelDrawable("br_Dep_pay_current.png"));
			panel.showChannelDetail(1701);
			return;
		}

		// 巴西 CaixaButton支付按钮
		Button caixaPayButton = panel.caixaButton;
		if (v == caixaPayButton) {
			Logger.baseLog("点击巴西caixaPayBtn按钮");
			panel.resetChannelBackgrounds();
			panel.currentChannelType = 1213;
			caixaPayButton.setBackground(panel.loadChannelDrawable("br_virtual_Caixa_pay_current.png"));
			panel.showChannelDetail(1704);
			return;
		}

		// 巴西 PagamentoNaButton支付按钮
		Button pagamentoNaPayButton = panel.lotericaButton;
		if (v == pagamentoNaPayButton) {
			Logger.baseLog("点击巴西pagamentoNaPayBtn按钮");
			panel.resetChannelBackgrounds();
			panel.currentChannelType = 1213;
			pagamentoNaPayButton.setBackground(panel.loadChannelDrawable("br_Pagamento_na _current.png"));
			panel.showChannelDetail(1702);
			return;
		}

		// 巴西 PagamentoCar支付按钮
		Button pagamentoCarPayButton = panel.cardPaymentButton;
		if (v == pagamentoCarPayButton) {
			Logger.baseLog("点击巴西pagmentoCarPayBtn按钮");
			panel.resetChannelBackgrounds();
			panel.currentChannelType = 1213;
			pagamentoCarPayButton.setBackground(panel.loadChannelDrawable("br_Pagamento_or_Car_current.png"));
			panel.showChannelDetail(1703);
			return;
		}

		// 点击CodaPay的价格按钮处理
		if (panel.channelGridItems != null && panel.channelGridItems.length > 0
				&& (panel.currentChannelType == 1400 || 1401 == panel.currentChannelType || 1406 == panel.currentChannelType)) {
			// Reached only when no named button matched. While the type is 1400, 1401 or 1406 and
			// grid items exist, this block returns whether or not an item matched, so the payRows
			// loop at the end never runs for these types.
			Logger.baseLog("点击CODAPAY按钮:" + panel.currentChannelType);
			for (int i = 0; i < panel.channelGridItems.length; ++i) {
				if (v == panel.channelGridItems[i].button
						|| v == panel.channelGridItems[i].valueView) {
					// The selection is read from view tags: the button's tag gives channelId, the
					// value view's tag gives amount and the tag view's tag gives extraAmount;
					// clicking the button or its value view selects the same item.
					panel.channelId = panel.channelGridItems[i].button.getTag().toString();
					panel.amount = panel.channelGridItems[i].valueView.getTag().toString();
					panel.extraAmount = panel.channelGridItems[i].tagView.getTag().toString();
					panel.showCodapayDescription();
				}
			}
			return;
		}

		// 点击mol_bank支付的金额点
		if (panel.bankButtons != null && panel.bankButtons.length > 0
				&& panel.currentChannelType == 1213) {
			// Gated on currentChannelType being 1213, which the mol_bank and Brazil channel
			// buttons set.
			Logger.baseLog("选择了MOl_BANK支付方式");
			for (int i = 0; i < panel.bankButtons.length; ++i) {
				if (v == panel.bankButtons[i].button
						|| v == panel.bankButtons[i].valueView) {
					String payChannel = panel.bankButtons[i].button.getTag().toString();
					// currentChannelType is replaced by the integer in the value view's tag, which
					// must parse as an int; from then on this block is gated only if that tag
					// itself was 1213.
					panel.currentChannelType = Integer.valueOf(panel.bankButtons[i].valueView.getTag().toString());
					Logger.baseLog("选择的MolBank的支付方式是：" + payChannel);
					if (payChannel != null) {
						// Hands the context and the chosen button's tag to a panel helper.
						PayChannelPanel.access$1400(panel, panel.context, payChannel);
					}
				}
			}
			return;
		}

		// 点击InternetBanking支付的金额点
		if (panel.channelItems != null && panel.channelItems.length > 0
				&& panel.currentChannelType == 1900) {
			// Same pattern for type 1900: clicking an item's button or value view selects it, and
			// the block returns even when nothing matched.
			Logger.baseLog("选择了Internet_Banking支付方式");
			for (int i = 0; i < panel.channelItems.length; ++i) {
				if (v == panel.channelItems[i].button
						|| v == panel.channelItems[i].valueView) {
					// Unlike the CodaPay grid, channelName comes from the value view's visible
					// text, while amount and extraAmount come from the value and tag view tags.
					panel.channelName = panel.channelItems[i].valueView.getText().toString();
					panel.amount = panel.channelItems[i].valueView.getTag().toString();
					panel.extraAmount = panel.channelItems[i].tagView.getTag().toString();
					panel.showInternetBankingDescription();
				}
			}
			return;
		}

		// 普通金额点的点击响应
		for (int i = 0; i < panel.payRows.length; ++i) {
			if (v == panel.payRows[i].button) {
				panel.buttonListener.onPayButtonClick(panel.currentChannelType, panel.payRows[i].button);
			}
		}

	}
}
