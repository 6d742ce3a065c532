/*
 * Deducts an amount carried by a what-0 message from the shared platform-coin balance in
 * PayConfig, then refreshes the balance label on the dialog's panel.
 */
package com.welvaren.sdk.pay.channel3;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.ArithUtil;

class BalanceHandler extends Handler {
    final PayDialog payDialog;

    BalanceHandler(PayDialog ppd) {
        payDialog = ppd;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            try {
                if (payDialog.paymentView.balanceView != null) {
                    // Subtracts the message's amount text from the stored balance. For example,
                    // "100" minus "30" gives 70.0, which is stored as "70.0" and shown as "70.0
                    // Coin(s)".
                    double sub = ArithUtil.subtract(PayConfig.platMoney, msg.obj.toString());
                    PayConfig.platMoney = String.valueOf(sub);
                    payDialog.paymentView.balanceView.setText(String.valueOf(sub) + " Coin(s)");
                }
            } catch (Exception e) {
            }
        }
    }

}
