/*
 * Receives the response of the platform-currency payment. On success it hides the overlay and
 * hands the body through Ut.handleStringResult to PlatMoneyResultCallback, which updates the
 * cached balance and shows the result dialog. On HTTP failure it shows the overlay's error view,
 * whose retry calls PlatMoneyPayChannel.execute again with the arguments kept in these fields.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.utils.Ut;

/**
 * 平台币支付回调
 */

class PlatMoneyPayCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
    final Context context;
    final ChannelNode channel;
    final BaseOverlayView payDialogHolder;
    final OverlayController dialog;
    /**
     * Holds the gotMoney value given to execute, so a retry passes it back unchanged.
     */
    final String amount;
    final WelvarenTradeInfo tradeInfo;
    final PlatMoneyPayChannel platMoneyChannel;

    PlatMoneyPayCallback(PlatMoneyPayChannel platMoneyChannel, OverlayController dialog, WelvarenTradeInfo tradeInfo, Context context, ChannelNode channel, BaseOverlayView payDialogHolder, String amount) {
        this.platMoneyChannel = platMoneyChannel;
        this.dialog = dialog;
        this.tradeInfo = tradeInfo;
        this.context = context;
        this.channel = channel;
        this.payDialogHolder = payDialogHolder;
        this.amount = amount;
    }

    @Override
    public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
        String content = (String) response.result;

        dialog.hide();
        Ut.handleStringResult(content, new PlatMoneyResultCallback(this));
    }

    @Override
    public void onFailure(com.welvaren.xutils.exception.HttpException ex, String message) {
        dialog.showError(new RetryPlatMoneyClickListener(this));
    }
}
