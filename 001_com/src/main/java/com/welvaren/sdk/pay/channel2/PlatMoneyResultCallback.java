/*
 * Turns the parsed platform-currency payment result into a centered one-button dialog on the
 * shared overlay. On success it lowers the cached amount by the trade's amount and saves the
 * channel as the selection. It then shows a notice whose button shows the overlay again. On
 * failure it shows the server message with a button that rebinds the centered view. On exception
 * it logs the error and toasts a network message.
 */
package com.welvaren.sdk.pay.channel2;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.pay.web.OneButtonDialogBuilder;
import com.welvaren.sdk.pay.web.OneButtonDialogView;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.callback.ResponseCallback;

class PlatMoneyResultCallback implements ResponseCallback {
    final PlatMoneyPayCallback parent;

    PlatMoneyResultCallback(PlatMoneyPayCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data) {
        showPaySuccess((String) data);
    }

    public void showPaySuccess(String content) {
        //成功以后，先修改本次选中支付渠道的余额
        String newAmount = String.valueOf(PayDataManager.getInstance().getAmount() - PayDataManager.getInstance().amountInCents(parent.tradeInfo));
        PayDataManager.getInstance().setAmount(newAmount);
        OneButtonDialogView dialogView = new OneButtonDialogBuilder().setTitle(LocalizedStrings.get("提示"))
                .setMessage(LocalizedStrings.get("本次支付完成"))
                .setButtonText(LocalizedStrings.get("我知道了"))
                .setButtonListener(new DismissDialogClickListener(this))
                .create(parent.context);
        // In this class the selection is saved only on the success path, so a failed payment
        // leaves the previous selection in place.
        PayDataManager.getInstance().saveSelection(parent.context, parent.channel);
        parent.dialog.attachViewWithData(dialogView, DialogStyle.TYPE_CENTER);
    }

    @Override
    public void onFailure(String message) {
        OneButtonDialogView dialogView = new OneButtonDialogBuilder().setTitle(LocalizedStrings.get("提示"))
                .setMessage(message)
                .setButtonText(LocalizedStrings.get("继续支付"))
                .setButtonListener(new ShowPayCenterClickListener(this))
                .create(parent.context);
        parent.dialog.attachViewWithData(dialogView, DialogStyle.TYPE_CENTER);
    }

    @Override
    public void onException(Exception e) {
        Ut.base_exception(e);
        Ut.toastMsg(parent.context, LocalizedStrings.get("网络异常，请重新加载"));
    }

}
