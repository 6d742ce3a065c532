/*
 * Routes clicks on a PayChannelPanel's buttons. Each channel button clears every highlight,
 * highlights itself, stores a channel type in currentChannelType and shows that channel's detail:
 * 12Call 1, True-money 2, MOLPoints 3, DTAC 4, LINE Pay 5, MPay 6, TrueWallet 7, Easy2pay 8,
 * Google 9, NewEasy2pay 10, Coin 12, CodaPay 13, MOL bank 24, MOL e-wallet 29. Other buttons pass
 * a type to the panel's buttonListener. Branch order matters: bank option buttons are checked only
 * while the type is 24, and any other view is matched against payRows.
 */
package com.welvaren.sdk.pay.channel3;

import android.view.View;

import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.channel4.PayChannelPanel;
import com.welvaren.sdk.pay.common.PlatPayManager;
import com.welvaren.utils.Ut;

// 支付渠道按钮的点击处理：选中某个支付渠道后更新选中状态并显示该渠道的内容
class PaymentChannelClickListener implements View.OnClickListener{
    final PayChannelPanel dialog;
    PaymentChannelClickListener(PayChannelPanel dialog1){
        dialog = dialog1;
    }
    @Override
    public void onClick(View view) {

        // Views are compared by reference with the panel's fields, so each field must hold the
        // very view that receives the click.
        if (view == dialog.call12Button) {// 12Call支付
            // Resetting first leaves only the clicked button highlighted.
            dialog.resetChannelBackgrounds();
            dialog.call12Button.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_12call_cur.png"));
            dialog.currentChannelType = 1;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.trueMoneyButton) {// true-money支付
            dialog.resetChannelBackgrounds();
            dialog.trueMoneyButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_True-money_cur.png"));
            dialog.currentChannelType = 2;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.molPointsButton) {// MolPoint支付
            dialog.resetChannelBackgrounds();
            dialog.molPointsButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_MOLpoints_cur.png"));
            dialog.currentChannelType = 3;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.linePayButton) {// LINE Pay支付
            dialog.resetChannelBackgrounds();
            dialog.linePayButton.setBackgroundDrawable(UiUtils.loadDrawable("wallet_Linepay_cur.png"));
            dialog.currentChannelType = 5;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.dtacButton) {// DTAC Happy 支付
            dialog.resetChannelBackgrounds();
            dialog.dtacButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
            dialog.currentChannelType = 4;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.mpayButton) {// MPay支付
            dialog.resetChannelBackgrounds();
            dialog.mpayButton.setBackgroundDrawable(UiUtils.loadDrawable("wallet_mPay_cur.png"));
            dialog.currentChannelType = 6;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.trueWalletButton) {// TrueWallet支付
            dialog.resetChannelBackgrounds();
            dialog.trueWalletButton.setBackgroundDrawable(UiUtils.loadDrawable("truewallet_cur.png"));
            dialog.currentChannelType = 7;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.easy2payThButton) {// easy2pay支付
            dialog.resetChannelBackgrounds();
            dialog.easy2payThButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_easy2pay_cur.png"));
            dialog.currentChannelType = 8;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.newE2pThButton) {// NewEasy2pay支付
            dialog.resetChannelBackgrounds();
            dialog.newE2pThButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_neweasy2pay_cur.png"));
            dialog.currentChannelType = 10;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.googleButton) {// Google支付
            dialog.resetChannelBackgrounds();
            dialog.googleButton.setBackgroundDrawable(UiUtils
                    .loadDrawable("thail_pay_google_cur.png"));
            dialog.currentChannelType = 9;
            dialog.showChannelDetail(dialog.currentChannelType);

        } else if (view == dialog.platformCoinButton) {// Coin支付
            dialog.resetChannelBackgrounds();
            dialog.platformCoinButton.setBackgroundDrawable(UiUtils.loadDrawable("pay_platform_coin_cur.png"));
            dialog.currentChannelType = 12;
            // Coin and CodaPay also open the coin panel with their type. For Coin, the platform
            // pay config is requested with the panel's listener before the detail is shown.
            dialog.showCoinPanel(dialog.context,12);
            PlatPayManager.getInstance().loadConfig(dialog.context,dialog.listener);
            dialog.showChannelDetail(dialog.currentChannelType);

        }else if (view == dialog.codapayDefaultButton){// CodaPay支付
            dialog.resetChannelBackgrounds();
            dialog.codapayDefaultButton.setBackgroundDrawable(UiUtils.loadDrawable("codapay_cur.png"));
            dialog.currentChannelType = 13;
            dialog.showCoinPanel(dialog.context,13);
            dialog.showChannelDetail(dialog.currentChannelType);

        }else if (view == dialog.molPayButton){
            // 点击综合mol_bank选项
            Ut.base_i("点击综合Mol_BANK按钮");
            dialog.resetChannelBackgrounds();
            // Setting 24 here is what lets the next click on a bank option reach the bankButtons
            // branch below.
            dialog.currentChannelType = 24;
            dialog.molPayButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_mol_pay_cur.png"));
            dialog.showChannelDetail(24);

        }else if(view == dialog.thirdPartyButton){// 点击“更多支付选项”的选项
            // Passes 11 straight to the channel listener, without resetting buttons or changing
            // currentChannelType.
            dialog.buttonListener.onPayButtonClick(11,dialog.thirdPartyButton);
        }else if(view==dialog.ewalletButton){
            // These four buttons forward currentChannelType unchanged, without resetting
            // any buttons.
            dialog.buttonListener.onPayButtonClick(dialog.currentChannelType,dialog.ewalletButton);
        }else if(view==dialog.bankButton){
            // The forwarded type is whatever the last channel click stored; before any channel
            // click it is the panel's starting value.
            dialog.buttonListener.onPayButtonClick(dialog.currentChannelType,dialog.bankButton);
        }else if(view==dialog.walletButton){
            dialog.buttonListener.onPayButtonClick(dialog.currentChannelType,dialog.walletButton);
        }else if(view==dialog.kbankButton){
            dialog.buttonListener.onPayButtonClick(dialog.currentChannelType,dialog.kbankButton);
        }else if(view==dialog.molEWalletButton){
            dialog.resetChannelBackgrounds();
            dialog.molEWalletButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_molcardew_cur.png"));
            dialog.currentChannelType = 29;
            dialog.showChannelDetail(dialog.currentChannelType);

            Ut.base_i("点击PAY_BY_EWallet支付");

        }else if(dialog.bankButtons!=null&&dialog.bankButtons.length>0&&dialog.currentChannelType==24){
            // 选择了Mol_bank下的某个支付方式
            Ut.base_i("选择了MOl_BANK支付方式");
            // Either the option button or its value view selects the option, and the loop carries
            // on after a match.
            for(int i =0;i<dialog.bankButtons.length;i++){
                // 点击的是某个MolBank的按钮或其二级按钮
                if(view==dialog.bankButtons[i].button||view==dialog.bankButtons[i].valueView){
                    String pay_type = dialog.bankButtons[i].button.getTag().toString();
                    // Both tags must be set, and the value view's tag must hold an integer; for
                    // example, "15" sets the type to 15. The type is then no longer 24, so a later
                    // bank option click falls through to the payRows branch unless the tag was 24.
                    dialog.currentChannelType = Integer.valueOf(dialog.bankButtons[i].valueView.getTag().toString());
                    Ut.base_i("选择的MolBank的支付方式是："+pay_type);
                    // showBankTypeDetail receives the button's tag text as the pay type.
                    if(pay_type!=null)dialog.showBankTypeDetail(dialog.context,pay_type);
                }
            }
        }else {// 其他支付渠道
            // payRows must be non-null whenever a click reaches this branch.
            for(int i =0;i<dialog.payRows.length;i++){
                // 选择某个支付渠道的按钮
                if(view==dialog.payRows[i].button){
                    // Forwards the current type with the row's button. All rows are scanned to the
                    // end, and a view that matches no row does nothing.
                    dialog.buttonListener.onPayButtonClick(dialog.currentChannelType, dialog.payRows[i].button);
                }
            }
        }
    }// end of onClick(View view)
}
