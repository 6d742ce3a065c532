/*
 * Turns the parsed card payment result into a centered one-button dialog on the shared overlay. On
 * success the server text is shown, the channel is saved as the selection, and the button rebinds
 * and shows the overlay. On failure the message is shown with a button that only rebinds the
 * overlay. On exception the overlay's error view offers to retry the payment request, and the
 * error is logged and tracked as event 0005.
 */
package com.welvaren.sdk.pay.channel2;

import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.pay.web.OneButtonDialogBuilder;
import com.welvaren.sdk.pay.web.OneButtonDialogView;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.callback.ResponseCallback;

class ResultDialogCallback implements ResponseCallback {
	final PaymentCallback parent;

	ResultDialogCallback(PaymentCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object data) {
		showConfirmDialog((String)data);
	}

	public void showConfirmDialog(String content) {
		OneButtonDialogView dialogView = new OneButtonDialogBuilder().setTitle(LocalizedStrings.get("提示"))
				.setMessage(content)
				.setButtonText(LocalizedStrings.get("确定"))
				.setButtonListener(new ConfirmDialogClickListener(this))
				.create(parent.context);
		parent.dialog.attachViewWithData(dialogView, DialogStyle.TYPE_CENTER);
		// Only the success path records the channel as the user's selection.
		PayDataManager.getInstance().saveSelection(parent.context, parent.channel);
	}

	@Override
	public void onFailure(String message) {
		OneButtonDialogView dialogView = new OneButtonDialogBuilder().setTitle(LocalizedStrings.get("提示"))
				.setMessage(message)
				.setButtonText(LocalizedStrings.get("确定"))
				.setButtonListener(new ResultDialogClickListener(this))
				.create(parent.context);
		parent.dialog.attachViewWithData(dialogView, DialogStyle.TYPE_CENTER);
	}

	@Override
	public void onException(Exception e) {
		parent.dialog.showError(new RetryResultClickListener(this));
		Ut.base_exception(e);
		EventTracker.track(parent.context, "0005", "MyCard解析出错", "e:" + e.toString(), true);
	}

}
