/*
 * Subclass of PayChannelPanel that exposes the superclass's channel buttons under grouped field
 * names for PaymentChannelDialog. The constructor runs super(context), then copies each button
 * reference into a field. The fields are aliases, not new views, so changing a widget through
 * either name changes the same button. Each reference is copied once, so a superclass field that
 * is reassigned later is not reflected here. selectCountry hands the country to the panel's
 * callback.
 */
package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.widget.Button;

/**
 * The channel panel as PaymentChannelDialog shows it: the dialog switches the panel's channels
 * per country through the entries below, each one a channel button of the panel.
 */
class DialogPayChannelPanel extends PayChannelPanel {
	final PaymentChannelDialog owner;

	// general channels
	Button defaultEntry;
	Button bankEntry;
	Button cardEntry;
	Button gatewayEntry;
	Button thirdPartyEntry;
	Button shopEntry;
	Button countryChannelsEntry;
	Button offerEntry;
	// Malaysia, Philippines, Indonesia
	Button malaysiaCardEntry;
	Button philippinesCardEntry;
	Button indonesiaEntry;
	Button bcaBankEntry;
	Button pnbBankEntry;
	Button sovicombankEntry;
	Button vietinbankEntry;
	// Thailand
	Button thailandBankEntry;
	Button thailandCardEntry;
	Button molBankEntry;
	Button thailandTransferEntry;
	Button thailandMobileEntry;
	Button singtelEntry;
	Button starhubEntry;
	Button thailandExtraEntry;
	Button aduMobileEntry;
	Button aeonEntry;
	// Myanmar
	Button myanmarInfoView;
	// Vietnam
	Button viettelEntry;
	Button vietnamMobileEntry;
	Button vietnamTransferEntry;
	Button vietnamCardEntry;
	Button vietnamCodeEntry;
	Button vietnamVoucherEntry;
	Button vietnamGiftCardEntry;
	Button vietnamEwalletEntry;
	// Brazil
	Button brazilBoletoEntry;
	Button brazilMultibancoEntry;
	Button brazilTransferEntry;
	Button brazilDepositEntry;
	Button brazilDebitEntry;
	// Turkey
	Button turkeyWebshopEntry;
	Button turkeyWalletEntry;

	DialogPayChannelPanel(PaymentChannelDialog owner, Context context) {
		// The fields below are read after super(context) returns; any button the superclass has
		// not set by then is copied as null.
		super(context);
		this.owner = owner;

		// Pairings follow the dialog's grouping, not the button names. For example, bankEntry
		// holds molEWalletButton and gatewayEntry holds platformCoinButton.
		defaultEntry = googleButton;
		bankEntry = molEWalletButton;
		cardEntry = molPrepaidButton;
		gatewayEntry = platformCoinButton;
		thirdPartyEntry = paypalButton;
		shopEntry = mycardButton;
		countryChannelsEntry = codapayDefaultButton;
		offerEntry = grabpayButton;

		malaysiaCardEntry = easy2payMyButton;
		philippinesCardEntry = easy2payPhButton;
		indonesiaEntry = newE2pIdrButton;
		bcaBankEntry = codapayIndonesiaTwoButton;
		pnbBankEntry = dcbButton;
		sovicombankEntry = indosatButton;
		vietinbankEntry = telkomselButton;

		thailandBankEntry = easy2payThButton;
		thailandCardEntry = newE2pThButton;
		molBankEntry = molPayButton;
		thailandTransferEntry = trueWalletButton;
		thailandMobileEntry = call12Button;
		singtelEntry = trueMoneyButton;
		starhubEntry = dtacButton;
		thailandExtraEntry = molPointsButton;
		aduMobileEntry = linePayButton;
		aeonEntry = mpayButton;

		// Myanmar has a single entry, molTelenorButton.
		myanmarInfoView = molTelenorButton;

		viettelEntry = vttButton;
		vietnamMobileEntry = mobifoneButton;
		vietnamTransferEntry = bankingButton;
		vietnamCardEntry = fptButton;
		vietnamCodeEntry = vnpButton;
		vietnamVoucherEntry = anpayButton;
		vietnamGiftCardEntry = travelletButton;
		vietnamEwalletEntry = momoButton;

		brazilBoletoEntry = boletoButton;
		brazilMultibancoEntry = lotericaButton;
		brazilTransferEntry = cardPaymentButton;
		brazilDepositEntry = depositButton;
		brazilDebitEntry = caixaButton;

		turkeyWebshopEntry = internetBankingButton;
		turkeyWalletEntry = ininalButton;
	}

	/**
	 * Shows the country's channels: hides those listed for it and selects its first switched-on
	 * channel.
	 */
	void selectCountry(String country) {
		// The panel's callback must be set before this call, or a NullPointerException results.
		// Whichever PayCallback it holds decides what the country change does.
		callback.onCountrySelected(country);
	}
}
