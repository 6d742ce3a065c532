/*
 * Updates a PayChannelPanel's labels from messages. what 0 and 2 write obj to the gem view with a
 * Gem(s) or Game Credit(s) suffix, and what 1 writes PayConfig.platMoney to the balance view.
 */
package com.welvaren.sdk.pay.channel3;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.pay.channel4.PayChannelPanel;

/**
 * 支付相关的Handler
 */
public class PayHandler extends Handler{
    private PayChannelPanel dialog;
    public PayHandler(PayChannelPanel paymentDialog){
        dialog = paymentDialog;
    }
    @Override
    public void handleMessage(Message msg) {
        // Messages with a null obj are dropped, so a what 1 message still needs a non-null obj
        // even though its text is unused.
        if(msg==null||msg.obj==null) return;
        if(msg.what==0){
            if(dialog.gemView!=null){
                dialog.gemView.setText(msg.obj.toString()+"Gem(s)");
            }
        }else if(msg.what==1){
            if(dialog.balanceView!=null){
                dialog.balanceView.setText(PayConfig.platMoney+" Coin(s)");
            }
        }else if(msg.what==2){
            if(dialog.gemView!=null){
                dialog.gemView.setText(msg.obj.toString()+"Game Credit(s)");
            }
        }
    }
}
