/*
 * Adapts HFGameListener events from the game web view into SsjjHaiWaiListener callbacks, each with
 * its own code. Codes 101 to 103 cover resource loading, 104 log data, 105 enter, 106 stop, 107
 * restart, 108 game error, 109 exit, and 1 an open failure. Most events send empty params. The
 * load-error, log, enter and exit events add named string fields, and the log and exit events
 * attach HfGameCenter.gameId. Every method sends nothing when the wrapped listener is null.
 */
package com.welvaren.sdk.base.hf;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.hf.webview.HFGameListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts web view callbacks into SSJJ callback parameters.
 * 
 */
class WebViewEventForwarder implements HFGameListener {
	final SsjjHaiWaiListener listener;
	
	WebViewEventForwarder(SsjjHaiWaiListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onResLoadStart(String bundle) {
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			listener.onCallback(101, "hfgame load res start", params);
		}
	}

	@Override
	public void onResLoadFinish(String bundle) {
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			listener.onCallback(102, "hfgame load res finish", params);
		}
	}

	@Override
	public void onResLoadError(String errorCode, String errorMessage) {
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			params.add("hFGameErrorCode", errorCode);
			params.add("hFGameErrorMsg", errorMessage);
			listener.onCallback(103, "hfgame loads res error", params);
		}
	}

	@Override
	public void onLogData(String data) {
		// HfGameCenter.gameId is the id of the most recent launch that passed the empty-id check,
		// or null if none has.
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			params.add("data", data);
			params.add("hFGameId", HfGameCenter.gameId);
			listener.onCallback(104, "log data", params);
		}
	}

	@Override
	public void onEnter(String roleId) {
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			params.add("hfGameRoleId", roleId);
			listener.onCallback(105, "enter game", params);
		}
	}

	@Override
	public void onStop(String value) {
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			listener.onCallback(106, "stop game", params);
		}
	}

	@Override
	public void onReStart(String value) {
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			listener.onCallback(107, "stop game", params);
		}
	}

	@Override
	public void onGameError(String value) {
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			listener.onCallback(108, "game error", params);
		}
	}

	@Override
	public void onGameExit(String exitInfo) {
		// A JSON-object exit payload gains an hFGameId field and is sent back as a string under
		// hFGameExitInfo.
		if (exitInfo != null) {
			try {
				JSONObject content = new JSONObject(exitInfo);
				content.put("hFGameId", HfGameCenter.gameId);
				SsjjHaiWaiParams params = new SsjjHaiWaiParams();
				params.add("hFGameExitInfo", content.toString());
				if (listener != null) {
					listener.onCallback(109, "onHFGameExit", params);
				}
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Also reached when exitInfo is null.
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			listener.onCallback(109, "onHFGameExit", params);
		}
	}

	@Override
	public void onWebViewError(String value) {
		// The message is dropped, so launchGame's texts such as "hf gameId cannot be empty" reach
		// the caller only as code 1, "open failed".
		if (listener != null) {
			SsjjHaiWaiParams params = new SsjjHaiWaiParams();
			listener.onCallback(1, "open failed", params);
		}
	}

}
