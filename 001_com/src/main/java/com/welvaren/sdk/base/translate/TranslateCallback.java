/*
 * Turns the translation server's HTTP reply into a call on the caller's listener through the
 * Translator. A body whose code is 0 passes its content field to callbackSuccess. Any other code,
 * an empty or null body, malformed JSON or a request failure goes to callbackFailure with a
 * localized message. A nonzero code is appended to the message.
 */
package com.welvaren.sdk.base.translate;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class TranslateCallback extends RequestCallBack {

	final Translator translator;
	final SsjjHaiWaiListener callback;

	TranslateCallback(Translator translator, SsjjHaiWaiListener callback) {

		this.translator = translator;
		this.callback = callback;
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		if (response != null) {

			// The body is cast to String, so the request must produce a text result.
			String json = (String) response.result;
			Ut.base_i("43_translate", json);

			// With a null response or an empty body, the listener gets a failure.
			if (!Ut.isStringEmpty(json)) {

				try {
					JSONObject  jsonO = new JSONObject(json);

					int code = jsonO.getInt("code");
					// Only code 0 counts as success; for example code 3 yields the "翻译失败" text
					// followed by 3.
					if (0 == code) {

						// A missing content field throws JSONException and ends in the
						// parse-failure branch.
						String text = jsonO.getString("content");
						Ut.base_e("43_translate", "翻译成功“：" + text);
						translator.callbackSuccess(text, callback);
					} else {

						Ut.base_e("43_translate", "翻译失败，服务器返回code不为0：" + code);
						translator.callbackFailure(LocalizedStrings.get("翻译失败") + code, callback);
					}
				} catch (JSONException e) {
					Ut.base_e("43_translate", "翻译失败，解析下发参数失败");
					translator.callbackFailure(LocalizedStrings.get("翻译失败"), callback);
					Ut.base_exception(e);
				}
			} else {
				translator.callbackFailure(LocalizedStrings.get("翻译失败"), callback);
			}
		} else {
			translator.callbackFailure(LocalizedStrings.get("翻译失败"), callback);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		Ut.base_e("43_translate", "翻译失败，服务器请求失败：" + msg);
		// The network failure path looks up a message key written in different characters from the
		// other branches.
		translator.callbackFailure(LocalizedStrings.get("翻譯失敗"), callback);
	}
}
