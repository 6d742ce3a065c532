package com.welvaren.sdk.pay.flow;

import com.welvaren.sdk.channel.presenter.BasePayView;

/**
 * The screen that hosts one payment (PayActivity): TradeFlow and PayPageNavigator work for it.
 */
interface PayHost extends BasePayView {
}
