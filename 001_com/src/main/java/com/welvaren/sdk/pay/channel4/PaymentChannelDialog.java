/*
 * Builds a non-cancelable payment dialog whose panel shows only the payment entries meant for one
 * country, then submits bank payments for the chosen amount. The constructor creates the dialog
 * and then the panel; the panel is either hidden entirely or filled by country, taken from the
 * saved selection or the device region. Country choices go through showChannel, which first
 * restores a baseline with resetPanelVisibility and then turns on that country's entries from
 * ChannelSwitch values, where 0 equals View.VISIBLE. showDialog must supply the trade info, and
 * the channel name and payment code setters must run, before payWithBank submits through
 * PayOrderManager.
 */
package com.welvaren.sdk.pay.channel4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.channel3.PayOrderManager;
import com.welvaren.sdk.pay.config.ChannelSwitch;
import com.welvaren.utils.common.log.Logger;

import java.util.List;

public class PaymentChannelDialog {
    WelvarenTradeInfo tradeInfo;
    /**
     * Set through setChannelName and setPaymentCode. payWithBank passes both to PayOrderManager as
     * credentials, and they are null if the setters were never called.
     */
    String channelName = null;
    String paymentCode = null;

    Dialog dialog = null;

    Context context;
    DialogPayChannelPanel paymentPanel;
    private PayButtonListener panelListener = new PayButtonClickListener(this);
    Handler uiHandler = new CoinRateHandler(this);

    SsjjPurchaseCallBackListener purchaseListener;
    /**
     * Used only through notifyDismiss, and null until setOnDismissListener is called.
     */
    private DialogInterface.OnDismissListener dismissListener = null;

    public PaymentChannelDialog(Context context, boolean hasCapmpaign, SsjjPurchaseCallBackListener callback) {
        this.context = context;
        this.purchaseListener = callback;
        UiUtils.init(context.getApplicationContext());

        // Order matters here: panel setup ends with dialog.setContentView, so the dialog must
        // exist first.
        initDialog(context);
        initPanel(context, hasCapmpaign);

    }

    private void initDialog(Context context) {
        dialog = DialogFactory.create(context);
        // With cancel disabled, the back key and outside touches do not close the dialog on their
        // own. Key events go to PanelKeyListener.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new PanelDismissListener(this));

        dialog.setOnKeyListener(new PanelKeyListener(this));
    }

    private void initPanel(Context context, boolean selectCountry) {
        paymentPanel = new DialogPayChannelPanel(this, context);

        paymentPanel.setButtonListener(panelListener);

        if (selectCountry) {
            //自动识别国家，设定支付渠道
            selectChannels();
        } else {
            //不进行自动识别国家，直接隐藏所有渠道
            hideAllViews();
        }

        // Content is attached only after the visibility of the entries has been decided.
        dialog.setContentView(paymentPanel.rootView);
    }

    /**
     * Hides every entry listed here. offerEntry, myanmarInfoView, thailandExtraEntry and
     * vietnamEwalletEntry are not touched and keep their initial visibility.
     */
    private void hideAllViews() {
        paymentPanel.defaultEntry.setVisibility(View.GONE);
        paymentPanel.bankEntry.setVisibility(View.GONE);
        paymentPanel.cardEntry.setVisibility(View.GONE);
        paymentPanel.gatewayEntry.setVisibility(View.GONE);
        paymentPanel.malaysiaCardEntry.setVisibility(View.GONE);
        paymentPanel.philippinesCardEntry.setVisibility(View.GONE);
        paymentPanel.molBankEntry.setVisibility(View.GONE);
        paymentPanel.thailandMobileEntry.setVisibility(View.GONE);
        paymentPanel.thailandTransferEntry.setVisibility(View.GONE);
        paymentPanel.singtelEntry.setVisibility(View.GONE);
        paymentPanel.starhubEntry.setVisibility(View.GONE);
        paymentPanel.aduMobileEntry.setVisibility(View.GONE);
        paymentPanel.aeonEntry.setVisibility(View.GONE);
        paymentPanel.thailandCardEntry.setVisibility(View.GONE);
        paymentPanel.thailandBankEntry.setVisibility(View.GONE);
        paymentPanel.indonesiaEntry.setVisibility(View.GONE);
        paymentPanel.thirdPartyEntry.setVisibility(View.GONE);
        paymentPanel.shopEntry.setVisibility(View.GONE);
        paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
        paymentPanel.bcaBankEntry.setVisibility(View.GONE);
        paymentPanel.pnbBankEntry.setVisibility(View.GONE);
        paymentPanel.sovicombankEntry.setVisibility(View.GONE);
        paymentPanel.vietinbankEntry.setVisibility(View.GONE);
        paymentPanel.vietnamCardEntry.setVisibility(View.GONE);
        paymentPanel.viettelEntry.setVisibility(View.GONE);
        paymentPanel.vietnamGiftCardEntry.setVisibility(View.GONE);
        paymentPanel.vietnamVoucherEntry.setVisibility(View.GONE);
        paymentPanel.vietnamCodeEntry.setVisibility(View.GONE);
        paymentPanel.vietnamMobileEntry.setVisibility(View.GONE);
        paymentPanel.vietnamTransferEntry.setVisibility(View.GONE);
        paymentPanel.brazilBoletoEntry.setVisibility(View.GONE);
        paymentPanel.brazilMultibancoEntry.setVisibility(View.GONE);
        paymentPanel.brazilTransferEntry.setVisibility(View.GONE);
        paymentPanel.brazilDepositEntry.setVisibility(View.GONE);
        paymentPanel.brazilDebitEntry.setVisibility(View.GONE);
        paymentPanel.turkeyWebshopEntry.setVisibility(View.GONE);
        paymentPanel.turkeyWalletEntry.setVisibility(View.GONE);
    }

    private void selectChannels() {
        // Only whether the saved value is empty matters here; the country actually used comes from
        // the tag on CountrySelector.countryLabel. For example, a saved value of Brazil with a
        // label tagged Turkey shows Turkey.
        SharedPreferences sharedPreferences = context.getSharedPreferences("paycountry", Activity.MODE_PRIVATE);
        String selection = sharedPreferences.getString("paycountry", "");
        if ("".equals(selection)) {
            //没有选择国家
            chooseChannelByLocale();
        } else {
            //使用已选择国家对应的渠道
            selectChannelByTag();
        }
    }


    /**
     * Maps the device region to one country. Malaysia, Philippines and Indonesia are shown when
     * any general channel is on or their own switch is 0. Brazil and Vietnam test the shop switch
     * instead of their own, Thailand tests only its bank switch, and Turkey tests only the general
     * channels. When the test fails, showFallbackChannels runs.
     */
    private void chooseChannelByLocale() {
        DeviceInfo toolKit = DeviceInfo.getInstance(context);
        // This DeviceInfo field is compared below with lowercase two-letter region codes. An
        // unmatched or null value falls into the last branch.
        String local = toolKit.accessToken;
        if ("my".equals(local)) {
            if (isRestrictedRegion() || ChannelSwitch.malaysiaCardVisibility() == 0) {
                showChannel("Malaysia");
            } else {
                showFallbackChannels();
            }
        } else if ("ph".equals(local)) {
            if (isRestrictedRegion() || ChannelSwitch.philippinesCardVisibility() == 0) {
                showChannel("Philippines");
            } else {
                showFallbackChannels();
            }
        } else if ("th".equals(local)) {
            if (ChannelSwitch.thailandBankVisibility() == 0) {
                showChannel("Thailand");
            } else {
                showFallbackChannels();
            }
        } else if ("id".equals(local)) {
            if (isRestrictedRegion() || ChannelSwitch.indonesiaVisibility() == 0) {
                showChannel("Indonesia");
            } else {
                showFallbackChannels();
            }
        } else if ("br".equals(local)) {
            if (isRestrictedRegion() || ChannelSwitch.shopVisibility() == 0) {
                showChannel("Brazil");
            } else {
                showFallbackChannels();
            }
        } else if ("vn".equals(local)) {
            if (isRestrictedRegion() || ChannelSwitch.shopVisibility() == 0) {
                showChannel("Vietnam");
            } else {
                showFallbackChannels();
            }
        } else if ("tr".equals(local)) {
            if (isRestrictedRegion()) {
                showChannel("Turkey");
            } else {
                showFallbackChannels();
            }
        } else {
            //其他情况 都优先显示ID
            if (!isRestrictedRegion()) {
                // The switches are checked in this order and the first one equal to 0 wins. If
                // none is 0, showChannel is not called and the panel keeps the visibility it was
                // created with.
                if (ChannelSwitch.indonesiaVisibility() == 0) {
                    showChannel("Indonesia");
                } else if (ChannelSwitch.malaysiaCardVisibility() == 0) {
                    showChannel("Malaysia");
                } else if (ChannelSwitch.philippinesCardVisibility() == 0) {
                    showChannel("Philippines");
                } else if (ChannelSwitch.thailandBankVisibility() == 0) {
                    showChannel("Thailand");
                }
            } else {
                // When any general channel is on, the Global branch of showChannel is used instead
                // of a country.
                showChannel("Global");
            }
        }
    }

    private void selectChannelByTag() {
        // A null tag on the static label throws NullPointerException here. Any tag not matched
        // below, including Global, maps to Global.
        String tag = CountrySelector.countryLabel.getTag().toString();
        if ("Malaysia".equals(tag)) {
            showChannel("Malaysia");
        } else if ("Philippines".equals(tag)) {
            showChannel("Philippines");
        } else if ("Thailand".equals(tag)) {
            showChannel("Thailand");
        } else if ("Indonesia".equals(tag)) {
            showChannel("Indonesia");
        } else if ("Brazil".equals(tag)) {
            showChannel("Brazil");
        } else if ("Singapore".equals(tag)) {
            showChannel("Singapore");
        } else if ("Myanmar".equals(tag)) {
            showChannel("Myanmar");
        } else if ("Vietnam".equals(tag)) {
            showChannel("Vietnam");
        } else if ("Turkey".equals(tag)) {
            showChannel("Turkey");
        } else {
            showChannel("Global");
        }
    }

    //任一通用渠道开启时返回true
    private boolean isRestrictedRegion() {
        if (ChannelSwitch.bankVisibility() == 0 || ChannelSwitch.cardVisibility() == 0 || ChannelSwitch.shopVisibility() == 0 || ChannelSwitch.gatewayVisibility() == 0
                || ChannelSwitch.thirdPartyVisibility() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Each passing check calls showChannel, which resets the shared entries first, so the panel
     * ends in the state of the last call that runs. For example, with a general channel on and the
     * Thailand bank switch not 0, Malaysia, Indonesia and Philippines are shown in turn, and the
     * Philippines layout remains.
     */
    private void showFallbackChannels() {
        if (isRestrictedRegion() || ChannelSwitch.malaysiaCardVisibility() == 0) {
            showChannel("Malaysia");
        }
        if (isRestrictedRegion() || ChannelSwitch.indonesiaVisibility() == 0) {
            showChannel("Indonesia");
        }
        if (isRestrictedRegion() || ChannelSwitch.philippinesCardVisibility() == 0) {
            showChannel("Philippines");
        }
        if (ChannelSwitch.thailandBankVisibility() == 0) {
            showChannel("Thailand");
        }
    }

    private void showChannel(String payChannel) {
        // The list is looked up for every country, but only Malaysia, Philippines, Indonesia,
        // Singapore and Myanmar use it. A null or empty list hides countryChannelsEntry whatever
        // its switch says.
        List payList = PayChannelManager.getChannelsByCountry(payChannel);

        if ("Malaysia".equals(payChannel)) {
            resetPanelVisibility();
            // Adding 0 leaves the switch value unchanged and passes it straight to setVisibility,
            // so each switch must hold a View visibility constant such as 0 (VISIBLE) or 8 (GONE).
            paymentPanel.offerEntry.setVisibility(0 + ChannelSwitch.malaysiaOfferVisibility());
            paymentPanel.malaysiaCardEntry.setVisibility(0 + ChannelSwitch.malaysiaCardVisibility());
            paymentPanel.gatewayEntry.setVisibility(0 + ChannelSwitch.gatewayVisibility());

            if (payList == null || payList.size() == 0) {
                paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
            } else {
                //显示新渠道
                paymentPanel.countryChannelsEntry.setVisibility(0 + ChannelSwitch.countryChannelsVisibility());
            }
        } else if ("Philippines".equals(payChannel)) {
            resetPanelVisibility();
            paymentPanel.philippinesCardEntry.setVisibility(0 + ChannelSwitch.philippinesCardVisibility());
            paymentPanel.gatewayEntry.setVisibility(0 + ChannelSwitch.gatewayVisibility());

            //显示新渠道
            if (payList == null || payList.size() == 0) {
                paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
            } else {
                paymentPanel.countryChannelsEntry.setVisibility(0 + ChannelSwitch.countryChannelsVisibility());
            }
        } else if ("Indonesia".equals(payChannel)) {
            resetPanelVisibility();
            paymentPanel.indonesiaEntry.setVisibility(0 + ChannelSwitch.indonesiaVisibility());
            paymentPanel.gatewayEntry.setVisibility(0 + ChannelSwitch.gatewayVisibility());
            paymentPanel.bcaBankEntry.setVisibility(0 + ChannelSwitch.bcaBankVisibility());
            paymentPanel.pnbBankEntry.setVisibility(0 + ChannelSwitch.pnbBankVisibility());
            paymentPanel.sovicombankEntry.setVisibility(0 + ChannelSwitch.sovicombankVisibility());
            paymentPanel.vietinbankEntry.setVisibility(0 + ChannelSwitch.vietinbankVisibility());

            //显示新渠道
            if (payList == null || payList.size() == 0) {
                paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
            } else {
                paymentPanel.countryChannelsEntry.setVisibility(0 + ChannelSwitch.countryChannelsVisibility());
            }
        } else if ("Brazil".equals(payChannel)) {
            resetPanelVisibility();

            paymentPanel.brazilBoletoEntry.setVisibility(0 + ChannelSwitch.brazilVisibility());
            paymentPanel.brazilMultibancoEntry.setVisibility(0 + ChannelSwitch.brazilVisibility());
            paymentPanel.brazilTransferEntry.setVisibility(0 + ChannelSwitch.brazilVisibility());
            paymentPanel.brazilDepositEntry.setVisibility(0 + ChannelSwitch.brazilVisibility());
            paymentPanel.brazilDebitEntry.setVisibility(0 + ChannelSwitch.brazilVisibility());
            // Brazil shows five entries driven by one switch, and the gateway is hidden whatever
            // its switch says.
            paymentPanel.gatewayEntry.setVisibility(View.GONE);
        } else if ("Singapore".equals(payChannel)) {
            resetPanelVisibility();
            paymentPanel.offerEntry.setVisibility(0 + ChannelSwitch.singaporeOfferVisibility());
            // Shop is forced visible for Singapore, whatever its switch says.
            paymentPanel.shopEntry.setVisibility(View.VISIBLE);
            paymentPanel.gatewayEntry.setVisibility(0 + ChannelSwitch.gatewayVisibility());
            //显示新渠道
            if (payList == null || payList.size() == 0) {
                paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
            } else {
                paymentPanel.countryChannelsEntry.setVisibility(0 + ChannelSwitch.countryChannelsVisibility());
            }
        } else if ("Myanmar".equals(payChannel)) {
            //缅甸
            resetPanelVisibility();
            paymentPanel.shopEntry.setVisibility(View.VISIBLE);
            //显示新渠道
            if (payList == null || payList.size() == 0) {
                paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
            } else {
                paymentPanel.countryChannelsEntry.setVisibility(0 + ChannelSwitch.countryChannelsVisibility());
            }
            // The Myanmar info view follows its own switch; resetPanelVisibility hides it for
            // every other country.
            paymentPanel.myanmarInfoView.setVisibility(0 + ChannelSwitch.myanmarInfoVisibility());
            paymentPanel.gatewayEntry.setVisibility(View.GONE);
        } else if ("Thailand".equals(payChannel)) {
            resetPanelVisibility();
            // Thailand hides the five general entries after the reset, then restores only the bank
            // entry from its switch. Card, shop, gateway and third party therefore stay hidden.
            paymentPanel.bankEntry.setVisibility(View.GONE);
            paymentPanel.shopEntry.setVisibility(View.GONE);
            paymentPanel.cardEntry.setVisibility(View.GONE);
            paymentPanel.gatewayEntry.setVisibility(View.GONE);
            paymentPanel.thirdPartyEntry.setVisibility(View.GONE);

            paymentPanel.bankEntry.setVisibility(0 + ChannelSwitch.bankVisibility());
            paymentPanel.thailandBankEntry.setVisibility(0 + ChannelSwitch.thailandBankVisibility());
            paymentPanel.thailandCardEntry.setVisibility(0 + ChannelSwitch.thailandCardVisibility());
            paymentPanel.molBankEntry.setVisibility(0 + ChannelSwitch.molBankVisibility());
            paymentPanel.thailandTransferEntry.setVisibility(0 + ChannelSwitch.thailandTransferVisibility());
            paymentPanel.thailandMobileEntry.setVisibility(0 + ChannelSwitch.thailandMobileVisibility());
            paymentPanel.singtelEntry.setVisibility(0 + ChannelSwitch.singtelVisibility());
            paymentPanel.starhubEntry.setVisibility(0 + ChannelSwitch.starhubVisibility());
            // resetPanelVisibility does not clear thailandExtraEntry, so it stays as set here when
            // another country is shown later.
            paymentPanel.thailandExtraEntry.setVisibility(0 + ChannelSwitch.thailandExtraVisibility());
            paymentPanel.aduMobileEntry.setVisibility(0 + ChannelSwitch.aduMobileVisibility());
            paymentPanel.myanmarInfoView.setVisibility(View.GONE);
            paymentPanel.aeonEntry.setVisibility(0 + ChannelSwitch.aeonVisibility());
            paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
        } else if ("Vietnam".equals(payChannel)) {
            resetPanelVisibility();
            // One Vietnam switch controls these seven entries. The card, code, voucher and gift
            // card entries are always hidden, and the e-wallet entry has its own switch.
            paymentPanel.bankEntry.setVisibility(0 + ChannelSwitch.vietnamVisibility());
            paymentPanel.cardEntry.setVisibility(0 + ChannelSwitch.vietnamVisibility());
            paymentPanel.gatewayEntry.setVisibility(0 + ChannelSwitch.vietnamVisibility());
            paymentPanel.thirdPartyEntry.setVisibility(0 + ChannelSwitch.vietnamVisibility());
            paymentPanel.viettelEntry.setVisibility(0 + ChannelSwitch.vietnamVisibility());
            paymentPanel.vietnamMobileEntry.setVisibility(0 + ChannelSwitch.vietnamVisibility());
            paymentPanel.vietnamTransferEntry.setVisibility(0 + ChannelSwitch.vietnamVisibility());
            paymentPanel.vietnamCardEntry.setVisibility(View.GONE);
            paymentPanel.vietnamCodeEntry.setVisibility(View.GONE);
            paymentPanel.vietnamVoucherEntry.setVisibility(View.GONE);
            paymentPanel.vietnamGiftCardEntry.setVisibility(View.GONE);

            paymentPanel.vietnamEwalletEntry.setVisibility(0 + ChannelSwitch.vietnamEwalletVisibility());

            paymentPanel.shopEntry.setVisibility(View.GONE);
        } else if ("Turkey".equals(payChannel)) {
            //土耳其
            resetPanelVisibility();
            // Turkey keeps bank, card and third party as the reset left them, hides gateway and
            // shop, and adds its webshop and wallet entries.
            paymentPanel.turkeyWebshopEntry.setVisibility(0 + ChannelSwitch.turkeyWebshopVisibility());
            paymentPanel.turkeyWalletEntry.setVisibility(0 + ChannelSwitch.turkeyWalletVisibility());

            paymentPanel.gatewayEntry.setVisibility(View.GONE);
            paymentPanel.shopEntry.setVisibility(View.GONE);
        } else {
            //其他情况
            if(!ChannelSwitch.isSpecialChannel()) {
                resetPanelVisibility();
                paymentPanel.gatewayEntry.setVisibility(View.GONE);
                paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
            }

        }
        // Runs for every country, including the unchanged special-channel case, so the panel is
        // always told which country is shown.
        paymentPanel.selectCountry(payChannel);
    }

    /**
     * Sets the baseline for every country: the five general entries follow their switches and the
     * country entries listed here are hidden. The Brazil entries, the Vietnam-specific entries and
     * thailandExtraEntry are not listed, so they keep whatever an earlier call set.
     */
    private void resetPanelVisibility() {
        paymentPanel.defaultEntry.setVisibility(View.GONE);
        paymentPanel.bankEntry.setVisibility(0 + ChannelSwitch.bankVisibility());
        paymentPanel.cardEntry.setVisibility(0 + ChannelSwitch.cardVisibility());
        paymentPanel.gatewayEntry.setVisibility(0 + ChannelSwitch.gatewayVisibility());
        paymentPanel.thirdPartyEntry.setVisibility(0 + ChannelSwitch.thirdPartyVisibility());
        paymentPanel.shopEntry.setVisibility(0 + ChannelSwitch.shopVisibility());
        paymentPanel.countryChannelsEntry.setVisibility(View.GONE);
        paymentPanel.bcaBankEntry.setVisibility(View.GONE);
        paymentPanel.pnbBankEntry.setVisibility(View.GONE);
        paymentPanel.sovicombankEntry.setVisibility(View.GONE);
        paymentPanel.vietinbankEntry.setVisibility(View.GONE);


        paymentPanel.philippinesCardEntry.setVisibility(View.GONE);
        paymentPanel.malaysiaCardEntry.setVisibility(View.GONE);
        paymentPanel.indonesiaEntry.setVisibility(View.GONE);
        paymentPanel.thailandBankEntry.setVisibility(View.GONE);
        paymentPanel.thailandCardEntry.setVisibility(View.GONE);
        paymentPanel.molBankEntry.setVisibility(View.GONE);
        paymentPanel.thailandMobileEntry.setVisibility(View.GONE);
        paymentPanel.thailandTransferEntry.setVisibility(View.GONE);
        paymentPanel.singtelEntry.setVisibility(View.GONE);
        paymentPanel.starhubEntry.setVisibility(View.GONE);
        paymentPanel.aduMobileEntry.setVisibility(View.GONE);
        paymentPanel.aeonEntry.setVisibility(View.GONE);

        paymentPanel.myanmarInfoView.setVisibility(View.GONE);
        paymentPanel.offerEntry.setVisibility(View.GONE);
        paymentPanel.turkeyWebshopEntry.setVisibility(View.GONE);
        paymentPanel.turkeyWalletEntry.setVisibility(View.GONE);
    }

    public void showDialog(WelvarenTradeInfo p) {
        // Stores the trade info that payWithBank later edits, so this must run before any bank
        // payment.
        this.tradeInfo = p;
        if(dialog != null) {
            dialog.show();
        }
    }


    /**
     * moBank入口选择
     *
     * @param channelType
     */
    void payWithBank(Button bankBtn, final String channelType) {
        // Finds the row whose button was pressed and copies its value as the amount; if no row
        // matches, tradeInfo.money keeps its previous value. The loop does not stop early, so if
        // the same button appears in two rows, the last match wins.
        for (int i = 0; i < paymentPanel.payRows.length; i++) {
            if (bankBtn == paymentPanel.payRows[i].button) {
                String money = paymentPanel.payRows[i].value;
                tradeInfo.money = money;
            }
        }
        // The currency is always set to THB on this path, whatever the trade info carried.
        tradeInfo.curtype = "THB";
        Logger.baseError("Mol bank选择的渠道支付方式为：" + channelType +
                ",金额为：" + tradeInfo.money + "，单位：" + tradeInfo.curtype);
        // The credentials must reach the shared PayOrderManager before submitOrder, so this call
        // comes first.
        PayOrderManager.getInstance().setCredentials(channelName, paymentCode);
        PayOrderManager.getInstance().submitOrder(context, tradeInfo, channelType, purchaseListener);
    }



    /*
    设置dialog取消的监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    final void notifyDismiss() {
        // Passes null instead of a DialogInterface, so a listener must not use its argument.
        // Nothing happens when no listener is set.
        if (this.dismissListener != null) this.dismissListener.onDismiss(null);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The value is stored for payWithBank, which reads it when the order is submitted.
     */
    public void setChannelName(String channel) {
        this.channelName = channel;

    }

    public void setPaymentCode(String channel) {
        this.paymentCode = channel;
    }
}
