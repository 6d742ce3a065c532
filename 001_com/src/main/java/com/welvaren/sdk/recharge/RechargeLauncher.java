package com.welvaren.sdk.recharge;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.pay.flow.PayActivity;
import com.welvaren.sdk.payconfig.PayConfigLoader;

/**
 * Entry of the region-6 pay center: init loads the pay configuration after login, launch opens
 * the pay screen for one trade (a game purchase, or a coin top-up from the coin page).
 */
public class RechargeLauncher {

    public static void init(Context context) {
        PayConfigLoader.getInstance().requestConfig(context);
    }

    public static void launch(Context context, WelvarenTradeInfo tradeInfo) {
        PayActivity.start(context, tradeInfo);
    }
}
