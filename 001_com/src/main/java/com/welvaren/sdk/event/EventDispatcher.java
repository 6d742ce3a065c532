/*
 * Sends game events to Facebook app events. A lazily created singleton holds one AppEventsLogger,
 * which init sets. Every event method except purchaseEvent goes through log, which drops events
 * until a logger exists. Event names come from WelvarenMedia constants, and some methods attach a
 * Bundle of parameters. Each Facebook call catches Throwable, so a failure only writes to logcat.
 */
package com.welvaren.sdk.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook channel of the game events (WelvarenMedia's "FB" events): each event goes to the
 * Facebook app-events logger under the names WelvarenMedia gives it. Nothing is sent before init.
 */
public class EventDispatcher {
	private static final String TAG = "SdkEventLog";
	private static EventDispatcher sInstance;
	private AppEventsLogger logger;

	public static EventDispatcher getInstance() {
		if (sInstance == null) {
			sInstance = new EventDispatcher();
		}
		return sInstance;
	}

	public void init(Context context) {
		// Catching Throwable means a missing or failing Facebook SDK leaves logger null, and every
		// later event becomes a no-op.
		try {
			logger = AppEventsLogger.newLogger(context);
		} catch (Throwable e) {
			Log.e(TAG, "FB event init failed: " + e);
		}
	}

	/**
	 * This is the shared sink. A null logger (no init yet, or init failed) or a null event name
	 * sends nothing. values may be null for events without parameters.
	 */
	private void log(String event, Bundle values) {
		if (logger == null || event == null) {
			return;
		}
		try {
			logger.logEvent(event, values);
			Log.i(TAG, "FB event: " + event);
		} catch (Throwable e) {
			Log.e(TAG, "FB event failed: " + e);
		}
	}

	public void openGameEvent(Context context) {
		log(WelvarenMedia.OPEN_GAME_EVENT, null);
	}

	public void installEvent(Context context) {
		log(WelvarenMedia.INSTALL_EVENT, null);
	}

	public void loginEvent(Context context) {
		log(WelvarenMedia.LOGIN_SUCCESS_EVENT, null);
	}

	public void registerEvent(Context context) {
		log(WelvarenMedia.REGISTER_SUCCESS_EVENT, null);
	}

	public void selectServer(Context context, String serverId) {
		Bundle values = new Bundle();
		values.putString("serverId", serverId);
		log(WelvarenMedia.SELECT_SERVER_EVENT, values);
	}

	public void createRoleEvent(Context context, String roleName) {
		Bundle values = new Bundle();
		values.putString("roleName", roleName);
		log(WelvarenMedia.CREATE_ROLE_EVENT, values);
	}

	public void roleLoginLog(Context context, String roleId, String roleName) {
		Bundle values = new Bundle();
		values.putString("roleId", roleId);
		values.putString("roleName", roleName);
		log(WelvarenMedia.ROLE_LOGIN_EVENT, values);
	}

	public void finishGuideEvent(Context context, String tutorialName) {
		Bundle values = new Bundle();
		values.putString("content", tutorialName);
		log(WelvarenMedia.FINISH_GUIDE_EVENT, values);
	}

	public void roleLevelLog(Context context, String roleLevel) {
		// The level becomes part of the event name, so level "10" is logged as ROLE_LEVEL_EVENT
		// followed by 10, one distinct event per level.
		log(WelvarenMedia.ROLE_LEVEL_EVENT + roleLevel, null);
	}

	/**
	 * Passes any name straight through; log drops a null name.
	 */
	public void eventLog(Context context, String event) {
		log(event, null);
	}

	/**
	 * The amount in the currency of the manifest's com.welvaren.appsflyer.currency (USD when none
	 * is set). An amount that is no number is dropped.
	 */
	public void purchaseEvent(Context context, String amount) {
		if (logger == null) {
			return;
		}
		try {
			// A null or empty currency falls back to USD. Currency.getInstance throws on an
			// unknown code, and new BigDecimal throws on a null or non-numeric amount. Both are
			// caught below, so that purchase is simply not logged.
			String code = TextUtils.isEmpty(WelvarenMedia.sAppsflyerCurrencyCode) ? "USD" : WelvarenMedia.sAppsflyerCurrencyCode;
			logger.logPurchase(new BigDecimal(amount), Currency.getInstance(code));
			Log.i(TAG, "FB purchase: " + amount + " " + code);
		} catch (Throwable e) {
			Log.e(TAG, "FB purchase failed: " + e);
		}
	}
}
