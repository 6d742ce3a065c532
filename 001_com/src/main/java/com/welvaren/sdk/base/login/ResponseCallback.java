package com.welvaren.sdk.base.login;

import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/** A request callback that logs the reply or the failure; subclasses act on them. */
public class ResponseCallback extends RequestCallBack {

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		Ut.base_i("sdk log", "response: " + (responseInfo == null ? null : responseInfo.result));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Ut.base_e("sdk log", "request failed: " + msg);
	}
}
