package com.welvaren.sdk.pay.channel3;

import android.view.View;

import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.common.PlatPayManager;
import com.welvaren.utils.Ut;

// 支付渠道按钮的点击处理：选中某个支付渠道后更新选中状态并显示该渠道的内容
class PaymentChannelClickListener implements View.OnClickListener{
    final PaymentDialog dialog;
    PaymentChannelClickListener(PaymentDialog dialog1){
        dialog = dialog1;
    }
    @Override
    public void onClick(View view) {

        // Each channel button follows the same order: reset all buttons, set the highlighted
        // drawable, store the channel number, then show that channel's products. The numbers are 1
        // 12call, 2 truemoney, 3 molpoint, 4 dtac, 5 LINE Pay, 6 MPay, 7 TrueWallet, 8 easy2pay, 9
        // Google, 10 NewEasy2pay, 12 Coin, 13 CodaPay, 24 Mol bank and 29 MolCard e-wallet.
        if (view == dialog.call12Button) {// 12Call支付
            dialog.resetChannelButtons();
            dialog.call12Button.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_12call_cur.png"));
            dialog.selectedChannel = 1;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.trueMoneyButton) {// true-money支付
            dialog.resetChannelButtons();
            dialog.trueMoneyButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_True-money_cur.png"));
            dialog.selectedChannel = 2;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.molpointButton) {// MolPoint支付
            dialog.resetChannelButtons();
            dialog.molpointButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_MOLpoints_cur.png"));
            dialog.selectedChannel = 3;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.linePayButton) {// LINE Pay支付
            dialog.resetChannelButtons();
            dialog.linePayButton.setBackgroundDrawable(UiUtils.loadDrawable("wallet_Linepay_cur.png"));
            dialog.selectedChannel = 5;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.dtacButton) {// DTAC Happy 支付
            dialog.resetChannelButtons();
            dialog.dtacButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
            dialog.selectedChannel = 4;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.mPayButton) {// MPay支付
            dialog.resetChannelButtons();
            dialog.mPayButton.setBackgroundDrawable(UiUtils.loadDrawable("wallet_mPay_cur.png"));
            dialog.selectedChannel = 6;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.trueWalletButton) {// TrueWallet支付
            dialog.resetChannelButtons();
            dialog.trueWalletButton.setBackgroundDrawable(UiUtils.loadDrawable("truewallet_cur.png"));
            dialog.selectedChannel = 7;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.easy2payButton) {// easy2pay支付
            dialog.resetChannelButtons();
            dialog.easy2payButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_easy2pay_cur.png"));
            dialog.selectedChannel = 8;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.newEasy2payButton) {// NewEasy2pay支付
            dialog.resetChannelButtons();
            dialog.newEasy2payButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_neweasy2pay_cur.png"));
            dialog.selectedChannel = 10;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.googleButton) {// Google支付
            dialog.resetChannelButtons();
            dialog.googleButton.setBackgroundDrawable(UiUtils
                    .loadDrawable("thail_pay_google_cur.png"));
            dialog.selectedChannel = 9;
            dialog.showChannelProducts(dialog.selectedChannel);

        } else if (view == dialog.coinButton) {// Coin支付
            dialog.resetChannelButtons();
            dialog.coinButton.setBackgroundDrawable(UiUtils.loadDrawable("pay_platform_coin_cur.png"));
            dialog.selectedChannel = 12;
            // Coin and CodaPay rebuild the channel layout before showing products. Coin also loads
            // the platform pay config through the dialog's handler.
            dialog.initChannelLayout(dialog.context,12);
            PlatPayManager.getInstance().loadConfig(dialog.context,dialog.handler);
            dialog.showChannelProducts(dialog.selectedChannel);

        }else if (view == dialog.codaPayButton){// CodaPay支付
            dialog.resetChannelButtons();
            dialog.codaPayButton.setBackgroundDrawable(UiUtils.loadDrawable("codapay_cur.png"));
            dialog.selectedChannel = 13;
            dialog.initChannelLayout(dialog.context,13);
            dialog.showChannelProducts(dialog.selectedChannel);

        }else if (view == dialog.molBankButton){
            // 点击综合mol_bank选项
            Ut.base_i("点击综合Mol_BANK按钮");
            dialog.resetChannelButtons();
            dialog.selectedChannel = 24;
            dialog.molBankButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_mol_pay_cur.png"));
            dialog.showChannelProducts(24);

        }else if(view == dialog.thirdPartyButton){// 点击“更多支付选项”的选项
            // Passes 11 straight to the channel listener, without resetting buttons or changing
            // selectedChannel.
            dialog.channelClickListener.onChannelClick(11,dialog.thirdPartyButton);
        }else if(view==dialog.ewalletButton){
            // These four buttons forward the current selectedChannel unchanged, without resetting
            // any buttons.
            dialog.channelClickListener.onChannelClick(dialog.selectedChannel,dialog.ewalletButton);
        }else if(view==dialog.bankButton){
            dialog.channelClickListener.onChannelClick(dialog.selectedChannel,dialog.bankButton);
        }else if(view==dialog.walletButton){
            dialog.channelClickListener.onChannelClick(dialog.selectedChannel,dialog.walletButton);
        }else if(view==dialog.kbankButton){
            dialog.channelClickListener.onChannelClick(dialog.selectedChannel,dialog.kbankButton);
        }else if(view==dialog.molCardEWalletButton){
            dialog.resetChannelButtons();
            dialog.molCardEWalletButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_molcardew_cur.png"));
            dialog.selectedChannel = 29;
            dialog.showChannelProducts(dialog.selectedChannel);

            Ut.base_i("点击PAY_BY_EWallet支付");

        }else if(dialog.molBankItems!=null&&dialog.molBankItems.length>0&&dialog.selectedChannel==24){
            // 选择了Mol_bank下的某个支付方式
            Ut.base_i("选择了MOl_BANK支付方式");
            for(int i =0;i<dialog.molBankItems.length;i++){
                // 点击的是某个MolBank的按钮或其二级按钮
                if(view==dialog.molBankItems[i].button||view==dialog.molBankItems[i].subButton){
                    // The button tag is the pay type. The sub-button tag must parse as an integer,
                    // otherwise onClick throws.
                    String pay_type = dialog.molBankItems[i].button.getTag().toString();
                    // After this, the branch matches again only if that tag is 24.
                    dialog.selectedChannel = Integer.valueOf(dialog.molBankItems[i].subButton.getTag().toString());
                    Ut.base_i("选择的MolBank的支付方式是："+pay_type);
                    if(pay_type!=null)dialog.submitMolBankPay(dialog.context,pay_type);
                }
            }
        }else {// 其他支付渠道
            // channelItems must be non-null whenever a click reaches this branch.
            for(int i =0;i<dialog.channelItems.length;i++){
                // 选择某个支付渠道的按钮
                if(view==dialog.channelItems[i].button){
                    dialog.channelClickListener.onChannelClick(dialog.selectedChannel, dialog.channelItems[i].button);
                }
            }
        }
    }// end of onClick(View view)
}
