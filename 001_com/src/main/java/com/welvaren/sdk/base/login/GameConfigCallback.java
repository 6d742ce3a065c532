/*
 * Logs the game_op_conf reply text, or the failure message, under the "sdk log" tag. Neither
 * outcome changes any state.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/** The reply to game_op_conf (fetchGameConfig); it is logged. */
class GameConfigCallback extends RequestCallBack {
	final LoginManager owner;

	GameConfigCallback(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// A null responseInfo logs "game config: null" instead of throwing.
		Ut.base_i("sdk log", "game config: " + (responseInfo == null ? null : responseInfo.result));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Ut.base_e("sdk log", "game config failed: " + msg);
	}
}
