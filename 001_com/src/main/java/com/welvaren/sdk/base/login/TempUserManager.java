/*
 * Logs a device in as a guest: it makes sure the device has a usable id, fetching one if needed,
 * then posts a guest login request and reports the outcome. login must be called to start, since
 * every result goes through pendingListener, which only login fills from the listener given at
 * construction.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.JsonType;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.sdk.ServerConfig;

import org.json.JSONObject;

/**
 * 临时用户管理器
 * 
 */
final class TempUserManager {

	final Context context;
	/**
	 * Set by login; request callbacks report to this field, so results are dropped while it is
	 * null.
	 */
	OnTempUserLoginListener pendingListener = null;
	private static String TEMP_TYPE = "temp";
	private DeviceInfo deviceInfo;
	private static String cachedTempId = null;
	private OnTempUserLoginListener listener = null;

	TempUserManager(Context context, OnTempUserLoginListener listener) {
		this.context = context;
		this.listener = listener;
		deviceInfo = DeviceInfo.getInstance(context);
	}

	protected void login() {
		pendingListener = listener;
		loginOrRegister();
	}

	// 游客登录
	final void requestGuestLogin() {
		// 显示正在登录
		LoginManager.getInstance().showLoadingMessage(LocalizedStrings.get("游客登录..."));

		final String url = ServerConfig.getBaseUrl() + "user/entry/direct_login";
		com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();

		// Device fields are added as request parameters, and the language choice is sent in the
		// Cookie header.
		deviceInfo.fillQueryParams(params);
		com.welvaren.xutils.HttpUtils httpClient = new com.welvaren.xutils.HttpUtils();

		params.setHeader("Cookie", LanguageUtil.getSpecLang(context));

		httpClient.send(context, com.welvaren.xutils.http.client.HttpMethod.POST, url, params, new com.welvaren.xutils.http.callback.RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onWaiting() {
			}

			@Override
			public void onSuccess(com.welvaren.xutils.http.ResponseInfo<String> result) {
				LoginManager.getInstance().hideLoading();
				JSONObject ret;
				// A body that is not JSON becomes an empty object, so its code reads as 0 and it
				// is reported as a failure with the localized default message.
				try {
					ret = new JSONObject(result.result);
				} catch (Exception e) {
					ret = new JSONObject();
				}
				// Only code 1 counts as success. Any other code is reported as a failure with the
				// reply's message.
				if (ret.optInt("code", 0) == 1) {
					if (pendingListener != null) {
						pendingListener.onLoginSuccess(ret);
					}
				} else if (pendingListener != null) {
					pendingListener.onLoginFailed(ret.optString("msg", LocalizedStrings.get("游客登录失败")), ret.optInt("code", 0));
				}
			}

			// Transport failures carry a fixed message and the network error code instead of any
			// server reply.
			@Override
			public void onFailure(com.welvaren.xutils.exception.HttpException e, String msg) {
				if (pendingListener != null) {
					pendingListener.onLoginFailed("游客登录失败(网络错误)", OnTempUserLoginListener.ERROR_CLIENT_NETWORK);
				}
			}
		});
	}

	/**
	 * 检查临时id，必要时先获取，再进行游客登录
	 */
	private void loginOrRegister() {
		// The flag is set before the id check, so it is already true even when the id fetch later
		// fails.
		WelvarenSDK.isTempLogin = true;
		deviceInfo = DeviceInfo.getInstance(context);
		if (!isValidUid(deviceInfo.did)) {
			// The fetch is asynchronous; the returned id is checked again, and an empty or invalid
			// one ends in a network failure instead of a login request.
			deviceInfo.fetchDid(context, new JsonType() {
				@Override
				public void onFinish(String did) {
					if (TextUtils.isEmpty(did) || !isValidUid(did)) {
						if (pendingListener != null) {
							pendingListener.onLoginFailed(LocalizedStrings.get("网络错误"),
									OnTempUserLoginListener.ERROR_CLIENT_NETWORK);
						}
					} else {
						requestGuestLogin();
					}
				}
			});
		} else {
			requestGuestLogin();
		}
	}

	// 非空且不是全0的数字串才算有效
	private boolean isValidUid(String u) {
		// Examples: "000" scans to the end, i equals the length 3, so false; "0012" stops at index
		// 2, so true; "abc" is not all digits and passes without the scan; null or empty gives
		// false.
		if (!TextUtils.isEmpty(u)) {
			if (TextUtils.isDigitsOnly(u)) {
				char[] strChar = u.toCharArray();
				int i;
				for (i = 0; i < strChar.length; i++) {
					if (strChar[i] != '0') {
						break;
					}
				}

				if (i == strChar.length) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
