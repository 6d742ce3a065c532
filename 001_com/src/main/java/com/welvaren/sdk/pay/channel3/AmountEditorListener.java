/*
 * Checks the amount typed into a PayChannelPanel's amount field when the keyboard's send or done
 * action fires or Enter is pressed, then asks PlatPayManager to convert it using the panel's
 * currency and listener. Empty or too-small input is replaced by PayConfig.minPlatMoney, and that
 * value is converted instead.
 */
package com.welvaren.sdk.pay.channel3;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.pay.channel4.PayChannelPanel;
import com.welvaren.sdk.pay.common.PlatPayManager;
import com.welvaren.utils.Ut;

class AmountEditorListener implements TextView.OnEditorActionListener{
    final PayChannelPanel dialog;
    AmountEditorListener(PayChannelPanel dialog1){
        dialog = dialog1;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter counts only on ACTION_DOWN, so one key press triggers one conversion rather than
        // two.
        if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE)
                || (event!=null&&KeyEvent.KEYCODE_ENTER == event.getKeyCode()&&event.getAction() == KeyEvent.ACTION_DOWN)) {
            String amount = dialog.amountEdit.getText().toString();
            Ut.base_i("币种为："+dialog.currency+"。金额为："+amount);
            if ("".equals(amount) || amount == null || amount.length()==0) {
                Toast.makeText(dialog.context, LocalizedStrings.get("输入金额不能小于")+PayConfig.minPlatMoney, Toast.LENGTH_SHORT).show();
                dialog.amountEdit.setText(PayConfig.minPlatMoney);
                PlatPayManager.getInstance().amountToGold(
                        dialog.context, dialog.listener,
                        PayConfig.minPlatMoney, dialog.currency);
            } else {
                try {
                    double digitAmount = Double.parseDouble(amount);
                    // The threshold is the literal 99, not PayConfig.minPlatMoney, which the pay
                    // config reply may change. For example, "150" parses to 150.0 and is sent as
                    // typed, while "50" is replaced.
                    if (digitAmount < Double.parseDouble("99")) {
                        Toast.makeText(dialog.context, LocalizedStrings.get("输入金额不能小于")+PayConfig.minPlatMoney, Toast.LENGTH_SHORT).show();
                        dialog.amountEdit.setText(PayConfig.minPlatMoney);
                        PlatPayManager.getInstance().amountToGold(
                                dialog.context, dialog.listener,
                                PayConfig.minPlatMoney, dialog.currency);
                    } else {
                        PlatPayManager.getInstance().amountToGold(
                                dialog.context, dialog.listener, amount,
                                dialog.currency);
                    }
                } catch (Exception e) {
                    // Non-numeric text such as "abc" throws NumberFormatException, so the field
                    // keeps its text and no conversion is requested.
                    e.printStackTrace();
                }
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for it
        // still runs.
        return false;
    }
}
