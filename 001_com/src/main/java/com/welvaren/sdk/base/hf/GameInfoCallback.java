/*
 * Handles the reply to the game-config request that HfGameCenter.fetchGameConfig sends. The body
 * is read as JSON, and when its code is "0" the content array is parsed into HfGameInfo entries
 * keyed by id. The raw content string goes to the listener under "hFGameInfo", and then
 * HfGameCenter.gameMap is replaced with the parsed entries. A different code, empty content, a
 * parse error or a transport failure each reach the listener as code 1 with null params. A null
 * ResponseInfo produces no callback at all.
 */
package com.welvaren.sdk.base.hf;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

class GameInfoCallback extends RequestCallBack {

	final SsjjHaiWaiListener listener;

	GameInfoCallback(SsjjHaiWaiListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		if (info != null) {
			try {
				// The response body must be a String; any other type throws ClassCastException,
				// which the JSONException catch below does not handle.
				String result = (String) info.result;
				JSONObject json = new JSONObject(result);
				String code = Ut.getJsonString(json, "code", "-1");
				if ("0".equals(code)) {
					Ut.base_i("HFGameCenter", "get hf game info request successful");
					try {
						String content = Ut.getJsonString(json, "content", "");
						if (!Ut.isStringEmpty(content)) {
							JSONArray jsonArray = Ut.getJsonArray(json, "content");
							Map<String, HfGameInfo> parsed = null;
							if (jsonArray != null) {
								// Parsed in full before gameMap is touched, so an exception
								// mid-loop leaves the map as it was.
								parsed = new LinkedHashMap<String, HfGameInfo>();
								// A repeated id overwrites the earlier entry but keeps its first
								// position; for ids a, b, a the map holds two entries and the
								// second a wins.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									HfGameInfo gameInfo = HfGameInfo.fromJson(object);
									if (!Ut.isStringEmpty(gameInfo.getId())) {
										parsed.put(gameInfo.getId(), gameInfo);
										Ut.base_i("HFGameCenter", "add game id: " + gameInfo.getId()
												+ ", game link: " + gameInfo.getLink());
									}
								}
							}
							// The listener is called before gameMap is replaced, so code running
							// inside the callback still sees the previous catalogue.
							if (listener != null) {
								SsjjHaiWaiParams bundle = new SsjjHaiWaiParams();
								bundle.add("hFGameInfo", content);
								listener.onCallback(0, "get hf game info successful", bundle);
							}

							// parsed stays null when content yields no array, and gameMap then
							// keeps its old entries.
							if (parsed != null) {
								// Cleared first so ids the server dropped disappear.
								HfGameCenter.gameMap.clear();
								Ut.base_i("HFGameCenter", "clear hfGameMap");
								HfGameCenter.gameMap.putAll(parsed);
							}
						} else {
							if (listener != null) {
								listener.onCallback(1, "get hf game info failed: content is null", null);
							}
						}
					} catch (Exception e) {
						if (listener != null) {
							listener.onCallback(1, "get hf game info failed: " + e.getMessage(), null);
						}
					}
				} else {
					String content = Ut.getJsonString(json, "content", "");
					final String result_failedBindOAuth = "get hf game info request failed, code: " + code + ", content: " + content;
					Ut.base_e("HFGameCenter", result_failedBindOAuth);

					if (listener != null) {
						listener.onCallback(1, "get hf game info failed, code = " + code, null);
					}
				}
			} catch (JSONException e) {
				if (listener != null) {
					listener.onCallback(1, "get hf game info failed: " + e.getMessage(), null);
				}
			}

		}

	}

	@Override
	public void onFailure(HttpException error, String content) {
		if (listener != null) {
                listener.onCallback(1, LocalizedStrings.get("網絡錯誤"), null);
            }
	}

}
