/*
 * Runs a MyCard card payment for an overlay view and reports the outcome to the overlay
 * controller. startMyCardPayment picks a pay action from the order's region, keeps it in a field
 * and executes it. reportResult later hands that kept action's request to the controller as its
 * callback. A payment should therefore start before the result is reported, or the controller is
 * only hidden.
 */
package com.welvaren.sdk.pay.mycard;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.channel.presenter.BaseChannelPresenter;
import com.welvaren.sdk.pay.channel2.MycardPayChannel;
import com.welvaren.sdk.pay.request.form.BankPayAction;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.sdk.ui.overlay.OverlayController;

class MyCardPresenter extends BaseChannelPresenter {

    private BankPayAction payment;
    private BaseOverlayView view;

    public MyCardPresenter(MyCardContract contract, OverlayController dialog) {
        super(contract, dialog);
        // The contract is cast to BaseOverlayView, so the object passed in must be one, or
        // construction throws ClassCastException.
        this.view = (BaseOverlayView) contract;
    }

    public void startMyCardPayment(Context context , String cardId, String cardPassword, WelvarenTradeInfo tradeInfo, ChannelNode payOrder) {
        // Only the MYCARD region starts a payment. Any other region leaves payment unchanged, so
        // reportResult sees an earlier action, or null.
        switch (payOrder.getRegion()) {
            case MYCARD:
                BankPayAction mycardPayChannel = new MycardPayChannel();
                payment = mycardPayChannel;
                payment.execute(context, view, dialog, cardId, cardPassword, tradeInfo, payOrder);
                break;
            default:
                break;
        }
    }

    /**
     * While the controller is showing, confirming reports the result; otherwise it only dismisses
     * the controller.
     */
    public void onConfirm() {
        if (dialog.isShowing())
            reportResult();
        else
            dialog.dismiss();
    }

    /**
     * With no payment started, the controller is hidden instead of being given a callback.
     */
    public void reportResult() {
        if (payment != null)
            dialog.setCallback(payment.getRequest());
        else {
            dialog.hide();
        }
    }

}
