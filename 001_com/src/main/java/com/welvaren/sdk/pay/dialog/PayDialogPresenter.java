/*
 * Chooses the payment channel for PayDialog by the option's region and starts it. The started
 * action is kept so handleResult can later give its request to the controller, or hide the dialog
 * if none was started.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.pay.channel2.Easy2PayChannel;
import com.welvaren.sdk.pay.channel2.GmolPayChannel;
import com.welvaren.sdk.pay.channel2.UpayCardUrlProvider;
import com.welvaren.sdk.pay.request.action.ActionBase;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.channel.presenter.BaseChannelPresenter;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;

class PayDialogPresenter extends BaseChannelPresenter {

    private BaseOverlayView overlayView;
    /**
     * This is null until startPay picks a channel; handleResult treats null as no payment started.
     */
    private ActionBase payAction;

    public PayDialogPresenter(PayContract overlayView, OverlayController dialog) {
        super(overlayView, dialog);
        this.overlayView = (BaseOverlayView) overlayView;
    }

    public void startPay(Context context, WelvarenTradeInfo tradeInfo, String money, ChannelNode payOption) {
        switch (payOption.getRegion()) {
            case GMOL:
                payAction = new GmolPayChannel();
                break;
            case UPAY:
                payAction = new UpayCardUrlProvider();
                break;
            case EASY2PAY:
                payAction = new Easy2PayChannel();
                break;
            default:
                // Other regions start nothing and leave any earlier payAction unchanged.
                return;
        }
        // The cast overlay view and the inherited dialog controller are passed to the chosen
        // channel.
        payAction.execute(context, overlayView, dialog, tradeInfo, money, payOption);
    }

    public void showLoading() {
        // Here loading only dismisses the dialog; this method shows no loading view.
        dialog.dismiss();
    }

    public void handleResult() {
        if (payAction != null) {
            // The controller receives the running request of the started action as its callback.
            dialog.setCallback(payAction.getRequest());
        } else {
            dialog.hide();
        }
    }

}
