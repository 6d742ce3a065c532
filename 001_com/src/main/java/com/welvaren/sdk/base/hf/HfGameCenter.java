/*
 * Loads the game catalogue and opens games from it. fetchGameConfig posts the current user's token
 * and uid, a timestamp and device fields to the game_conf endpoint, and GameInfoCallback fills the
 * shared gameMap from the reply. startGame can only succeed after that, because launchGame
 * resolves ids through gameMap alone. startGame wraps the caller's listener in a
 * WebViewEventForwarder, checks the id, builds the URL through HfGameInfo.buildUrl and opens
 * HfWebViewActivity. The forwarder is kept in webListener and the id in gameId for the web view
 * side to read.
 */
package com.welvaren.sdk.base.hf;

import android.app.Activity;
import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.hf.webview.HFGameListener;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point for HF game related operations.
 * 
 */
public class HfGameCenter {
	/**
	 * Raw map from id string to HfGameInfo, so every read needs a cast; GameInfoCallback is the
	 * only writer shown.
	 */
	final static Map gameMap = new HashMap();
	
	private static  HFGameListener webListener;
	
	/**
	 * Read by WebViewEventForwarder for log and exit payloads; it stays null until a launch gets
	 * past the empty-id check.
	 */
	static String gameId;
	
	public static void startGame(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
		HFGameListener gameListener = new WebViewEventForwarder(listener);
		launchGame(context, params, gameListener);
	}
	
	public static void fetchGameConfig(Context context, SsjjHaiWaiListener listener) {
		String url = ServerConfig.baseUrl + "sdk/hg/game_conf";
		
		final RequestParams requestParams = new RequestParams();
		String requestId = System.currentTimeMillis() + "";
		// getCurrentUser() is dereferenced without a null check, so a current user must exist
		// before this call.
		requestParams.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		requestParams.addQueryStringParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
		// The timestamp is in seconds, which is why the milliseconds are divided by 1000.
		requestParams.addQueryStringParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));

		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		deviceInfo.fillQueryParams(requestParams);

		HttpUtils client = new HttpUtils();
		GameInfoCallback callback = new GameInfoCallback(listener);
		client.send(context, HttpMethod.POST, url, requestParams, callback);
	}

	public static HFGameListener getWebListener() {
		return webListener;
	}

	/**
	 * Both failure paths report through onWebViewError, and webListener is left unchanged.
	 */
	private static void launchGame(Context context, SsjjHaiWaiParams loginBundle, HFGameListener listener) {
		final String gameId = loginBundle.get("hFGameId");
		String gameChapter = loginBundle.get("hFGameChapter");
		String gameMode = loginBundle.get("hFGameMode");
		if (Ut.isStringEmpty(gameId)) {
			if (listener != null) {
				listener.onWebViewError("hf gameId cannot be empty");
			}
			return;
		}
		
		// Set before the URL is resolved, so it changes even when the id then turns out to be
		// unknown.
		HfGameCenter.gameId = gameId;
		

		String gameUrl = resolveGameUrl(context, gameId, gameChapter, gameMode);
		if (Ut.isStringEmpty(gameUrl)) {
			if (listener != null) {
				listener.onWebViewError("hf game id does not exist");
			}
			return;
		}

		// Replaced only once a URL exists, so a failed launch leaves the previous listener in
		// place.
		webListener = listener;
		// context must be an Activity because of the cast; the orientation code is passed through
		// unchanged for HfWebViewActivity to interpret.
		HfWebViewActivity.launch((Activity) context, gameUrl,((HfGameInfo) HfGameCenter.gameMap.get(HfGameCenter.gameId)).getHorizontal());
	}

	private static String resolveGameUrl(Context context, String gameId, String gameChapter, String gameMode) {
		String gameUrl = "";

		// An empty id or one missing from gameMap yields "", which launchGame reports as a
		// nonexistent game.
		boolean gameIdInvalid = Ut.isStringEmpty(gameId) || HfGameCenter.gameMap.get(gameId) == null;
		if (!gameIdInvalid) {
			HfGameInfo gameInfo = (HfGameInfo) HfGameCenter.gameMap.get(gameId);
			gameUrl = gameInfo.buildUrl(context, gameChapter, gameMode);
		}

		return gameUrl;
	}
}
