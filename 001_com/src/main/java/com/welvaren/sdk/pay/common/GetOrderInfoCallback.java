package com.welvaren.sdk.pay.common;

import android.widget.Toast;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * Reply to pay/easy2pay/get_order_info: the body is kept as the order's ptxid (the progress dialog
 * stays open until Easy2Pay reports); a failed request closes the dialog and shows its message.
 */
class GetOrderInfoCallback extends RequestCallBack {
	final SsjjXinmaThaiSsjjEasy2Pay owner;

	GetOrderInfoCallback(SsjjXinmaThaiSsjjEasy2Pay owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		owner.ptxid = (String) response.result;
	}

	@Override
	public void onFailure(HttpException exception, String message) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		Toast.makeText(owner.mContext, message, Toast.LENGTH_SHORT).show();
	}
}
