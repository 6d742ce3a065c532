/*
 * Handles the parsed order response for the enclosing PayOrderCallback. On success it reads
 * order_id and starts the card payment request with that callback's context. On failure it hides
 * the overlay and toasts the message. On exception it shows a retry view that calls the channel's
 * execute again.
 */
package com.welvaren.sdk.pay.channel2;

import com.welvaren.sdk.EventTracker;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.callback.ResponseCallback;

import org.json.JSONObject;

class OrderResultCallback implements ResponseCallback {
	final PayOrderCallback parent;

	OrderResultCallback(PayOrderCallback parent) {
		this.parent = parent;
	}


	@Override
	public void onSuccess(Object data) {
		handleOrderJson((JSONObject) data);
	}

	public void handleOrderJson(JSONObject order) {
		// A missing order_id yields an empty string, which is still passed on to
		// requestCardPayment.
		String orderId = Ut.getJsonString(order, "order_id", "");
		parent.mycardChannel.requestCardPayment(parent.context, parent.payDialogHolder, parent.dialog, orderId, parent.payType, parent.productId, parent.channel);
	}

	@Override
	public void onFailure(String message) {
		parent.dialog.hide();
		Ut.base_e("content=" + message);
		// A null message is logged but not toasted.
		if (message != null) {
			Ut.toastMsg(parent.context, message);
		}
	}

	@Override
	public void onException(Exception e) {
		parent.dialog.showError(new RetryPayClickListener(this));
		Ut.base_exception(e);
		Ut.toastMsg(parent.context, "Network connection failed, please try again later");
		EventTracker.track(parent.context, "0004", "MyCard解析出错", "e:" + e.toString(), true);
	}

}
