/*
 * Turns a chosen coin amount into a new recharge order and launches it through RechargeLauncher.
 * On cancel it dismisses the overlay controller.
 */
package com.welvaren.sdk.pay.platcoin;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.recharge.RechargeLauncher;
import com.welvaren.sdk.channel.presenter.BaseChannelPresenter;
import com.welvaren.sdk.ui.overlay.OverlayController;

class PlatCoinPresenter extends BaseChannelPresenter{

    public PlatCoinPresenter(PlatCoinContract contract, OverlayController dialog) {
        super(contract, dialog);
    }

    public void submitPlatCoinOrder(Context context, WelvarenTradeInfo tradeInfo, String coinCount) {
        // Only serverId and sku are carried over from the given trade; every other field stays at
        // its WelvarenTradeInfo default.
        WelvarenTradeInfo newTradeInfo = new WelvarenTradeInfo();
        newTradeInfo.serverId = tradeInfo.serverId;
        newTradeInfo.productName = coinCount + " coin";
        newTradeInfo.sku = tradeInfo.sku;
        // The price is the coin count divided by 100, so "500" gives 5.0, stored as "5.0". A
        // non-numeric count throws NumberFormatException, and null throws NullPointerException.
        newTradeInfo.money = String.valueOf(Double.parseDouble(coinCount) / 100);
        // The "PLAT_MONEY" currency type marks this order as a platform-coin purchase rather than
        // the original trade's product.
        newTradeInfo.curtype = "PLAT_MONEY";
        RechargeLauncher.launch(context, newTradeInfo);
    }

    public void cancelPay() {
        dialog.dismiss();
    }
}
