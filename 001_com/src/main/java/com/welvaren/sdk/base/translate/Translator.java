/*
 * Sends text to the server's googleTranslate endpoint and reports the outcome through a
 * SsjjHaiWaiListener. translateTo checks the content, builds signed request parameters and posts
 * them with a 10000 ms client setting; TranslateCallback parses the reply and calls
 * callbackSuccess or callbackFailure here. An empty target is replaced by the device language.
 * Empty content and missing parameters fail at once without a request. The listener gets code 0
 * with the translated text or code 1 with a message.
 */
package com.welvaren.sdk.base.translate;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class Translator {

	Translator(){
		
	}
	
	public static Translator getInstance(){
		
		return TranslatorHolder.INSTANCE.getTranslator();
	}
	
	/**
	 * 翻译-使用默认语言
	 */
	public void translate(Context context, String content, SsjjHaiWaiListener callback) {
		
		// Empty source and target leave the source empty on the request and take the target from
		// the device locale.
		translateTo(context, "", "", content, callback);
	}

	/**
	 * 调用翻译接口-翻译发起请求
	 * 
	 * @param context
	 * @param source
	 *            源语言
	 * @param target
	 *            目标语言
	 * @param content
	 *            被翻译内容
	 * @param callback
	 *            回调监听
	 */
	public void translateTo(Context context, String source, String target, String content, SsjjHaiWaiListener callback) {

		// Empty content fails before any request is built.
		if (!Ut.isStringEmpty(content)) {
			String url = ServerConfig.baseUrl + "util/translation/googleTranslate";
			HttpUtils client = new HttpUtils(10 * 1000);
			RequestParams params = buildRequestParams(context, source, target, content);
			// Null means the parameters could not be built, so no request is sent.
			if (params != null) {
				
				client.send(context, HttpMethod.POST, url, params, new TranslateCallback(this, callback));
			} else {
				
				callbackFailure(LocalizedStrings.get("翻譯失敗，輸入內容為空"), callback);
			}
		} else {
			
			callbackFailure(LocalizedStrings.get("翻译失败，翻译内容为空"), callback);
		}
	}

	/**
	 * 生成请求参数
	 */
	private RequestParams buildRequestParams(Context context, String source, String target, String content) {

		RequestParams params = null;
		RequestParams requestParams = new RequestParams();
		String time = String.valueOf(System.currentTimeMillis());
		// An empty source is normalized to "", so it can be concatenated into the signature.
		source = (Ut.isStringEmpty(source)) ? "" : source;

		if (Ut.isStringEmpty(content)) {

			Ut.base_e("43_translate", "翻译失败需要翻译得语言内容为：" + content);
		} else {

			if (Ut.isStringEmpty(target)) {

				target = getTargetLanguage(context);
				if (Ut.isStringEmpty(target)) {

					Ut.base_e("43_translate", "翻译失败，没有设置target语言 获取当前语言失败...");
					return params;
				}
			}

			String content_md5 = Ut.md5(content);
			requestParams.addQueryStringParameter("source", source);
			requestParams.addQueryStringParameter("target", target);
			requestParams.addQueryStringParameter("content", content);
			requestParams.addQueryStringParameter("content_md5", content_md5);
			requestParams.addQueryStringParameter("timestamp", time);
			requestParams.addQueryStringParameter("client_id", WelvarenSDK.mClientId);
			// The signature is md5 over source, target, content md5, client id, timestamp and
			// client key concatenated in that order, so the server must join the same fields in
			// the same order; the key itself is never sent.
			requestParams.addQueryStringParameter("signature",
					Ut.md5(source + target + content_md5 + WelvarenSDK.mClientId + time + WelvarenSDK.mClientKey));
			params = requestParams;
		}

		return params;
	}

	final void callbackSuccess(String text, SsjjHaiWaiListener callback) {
		if (callback != null) {
			SsjjHaiWaiParams p = new SsjjHaiWaiParams();
			// Success uses code 0 and an empty params object.
			callback.onCallback(0, text, p);
		} else {

			// A null listener is logged here but silently ignored on failure.
			Ut.base_e("43_translate", "研发传入的翻译回调为空...");
		}
	}

	final void callbackFailure(String message, SsjjHaiWaiListener callback) {
		if (callback != null) {
			SsjjHaiWaiParams localParams = new SsjjHaiWaiParams();
			// Failure uses code 1 and the message as the text.
			callback.onCallback(1, message, localParams);
		}
	}
	
	/**
	 * 获取语言
	 */
	private String getTargetLanguage(Context context){

		String target = "";
		String language = Ut.getSystemLanguage(context);
		String region = Ut.getSystemLanguageRegion(context);
		if (Ut.isStringEmpty(language)) {
			// Falls back to English when the system language is empty.
			target = "en";
		} else {

			Ut.base_i("43_translate", "获取设备语言：" + language + "-" + region);
			// Joins language and region, so "zh" and "CN" give "zh-CN"; an empty region gives
			// "zh-".
			target = language + "-" + region;
		}
		return target;
	}
}
