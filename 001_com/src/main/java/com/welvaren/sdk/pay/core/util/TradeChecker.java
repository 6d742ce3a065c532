package com.welvaren.sdk.pay.core.util;

import com.welvaren.net.WelvarenTradeInfo;

/**
 * Tells a platform-coin top-up (curtype "PLAT_MONEY", built by PlatCoinPresenter) from a game
 * purchase.
 */
public class TradeChecker {

    public static boolean isCoinPayment(WelvarenTradeInfo tradeInfo) {
        return tradeInfo != null && "PLAT_MONEY".equals(tradeInfo.curtype);
    }
}
