/*
 * Calls the presenter makes to refresh the currency, show the exchanged amount and toggle paying.
 */
package com.welvaren.sdk.pay.channel;

import com.welvaren.sdk.channel.presenter.BasePayView;

interface PayView extends BasePayView {
    void refresh();

    void showExchangedAmount(String exchangedAmount);

    void setPayEnabled(boolean enable);
}
