/*
 * Adapts the generic FN SDK interface (login, account switching, payment, logging, exit and
 * lifecycle events) onto the Welvaren platform SDK and, through its CallbackManager, the Facebook
 * SDK. init must run first: it stores the activity, initialises Welvaren, creates the shared
 * CallbackManager and optionally fetches device identifiers before handing off to the subclass's
 * initThirdSDK. Login and switch results arrive in two WelvarenDialogListener fields, which turn
 * the returned Bundle into an SsjjFNUser and remember its uid and name for later logging calls.
 * Most Welvaren calls are posted to the UI thread through the stored activity, and subclasses
 * supply keys, region and feature flags through the abstract methods at the end.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.StringUtils;
import com.welvaren.net.DialogError;
import com.welvaren.net.Plugin;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenPluginListener;
import com.welvaren.net.WelvarenTradeInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state such as mActivity, mUid and mUserName is written by callbacks and UI-thread
 * runnables and read by the logging methods, so those methods see whatever the latest login,
 * switch or logLoginFinish stored.
 */
public abstract class FNAdapterHW extends SsjjFNAdapter {
	/**
	 * Set to true when a translation request starts and back to false when its callback arrives.
	 */
	protected static boolean isDoTranslate;
	protected Activity mActivity;

	protected SsjjFNUserListener mUserListener;
	protected String mUid;
	protected String mUserName;
	/**
	 * Filled from the device data fetched during init when isUnion is false, and null until that
	 * callback succeeds.
	 */
	public static String mDid;
	public static String mGaid;
	public static String mAFUid;

	/**
	 * Created in init and used both to forward activity results and to show the assistant plugin.
	 */
	public static CallbackManager mCallbackManager;

	/**
	 * Calls abstract methods during construction, so subclass implementations run before the
	 * subclass's own field initialisers and must not rely on its instance fields.
	 */
	FNAdapterHW() {
		FNConfig.fn_gameId = getGameId();
		FNConfig.fn_platformId = getPlatformId();
		FNConfig.fn_platformTag = getPlatformTag();
	}
	@Override
	public boolean isSurportFunc(String funcName) {
		// showGameCenter is answered by the file check in isShowGameCenter before the debug flag
		// is consulted.
		if(SsjjFNTag.FUNC_showGameCenter.equals(funcName)){
			return isShowGameCenter();
		}
		if(isDebug()) {
			return isIn(funcName, SsjjFNTag.FUNC_switchUser, SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_showGameCenter, "hw_api_translateContent", "onRequestPermissionsResult");
		}
		return isIn(funcName, SsjjFNTag.FUNC_switchUser, SsjjFNTag.FUNC_showPlatformExitDialog, "hw_api_translateContent", "onRequestPermissionsResult");
	}

	/**
	 * Handles the result of authorize started in login and reports to mUserListener; errors and
	 * exceptions both become onLoginFailed with the message appended.
	 */
	private WelvarenDialogListener mLoginListener = new WelvarenDialogListener() {
		@Override
		public void onComplete(Bundle bundle) {
			String username = bundle.getString("username");
			String timestamp = bundle.getString("timestamp");
			String signStr = bundle.getString("signStr");
			String suid = bundle.getString("suid");
			String suidSignStr = bundle.getString("suidSignStr");
			String isNewGameUser = bundle.getString("isNewGameUser");
			String serverLastLogin = bundle.getString("serverLastLogin");
			String isTempAccount = "";
			// is_tmp_account is optional in the Bundle, so isTempAccount stays empty when the key
			// is absent.
			if (bundle.containsKey("is_tmp_account")) {
				isTempAccount = bundle.getString("is_tmp_account");
			}
			String access_token = bundle.getString("access_token");

			LogUtil.i("username: " + username);
			LogUtil.i("timestamp: " + timestamp);
			LogUtil.i("signStr: " + signStr);
			LogUtil.i("suid: " + suid);
			LogUtil.i("suidSignStr: " + suidSignStr);
			LogUtil.i("isNewgGameUser: " + isNewGameUser);
			LogUtil.i("serverLastLogin: " + serverLastLogin);
			LogUtil.i("isTempAccount: " + isTempAccount);
			// The token is printed only when it is empty; any non-empty token is logged as three
			// asterisks.
			LogUtil.i("access_token: " + (TextUtils.isEmpty(access_token) ? access_token : "***"));

			// mUid and mUserName are stored before the listener is told, so later log calls and
			// the switch listener's same-account check can compare against this account.
			SsjjFNUser user = toUser(username, access_token, timestamp, signStr, suid, suidSignStr, isNewGameUser, serverLastLogin, isTempAccount);
			mUid = user.uid;
			mUserName = user.name;

			if (mUserListener != null) {
				mUserListener.onLoginSucceed(user);
			}

			SsjjFNLogManager.getInstance().logLoginFinish(suid);
		}

		@Override
		public void onError(DialogError dialogError) {
			if (mUserListener != null) {
				mUserListener.onLoginFailed("login failed： " + dialogError.getMessage());
			}
		}

		@Override
		public void onCancel() {
			if (mUserListener != null) {
				mUserListener.onLoginCancel();
			}
		}

		@Override
		public void onWelvarenException(WelvarenException e) {
			if (mUserListener != null) {
				mUserListener.onLoginFailed("login exception： " + e.getMessage());
			}
		}
	};

	/*切换账号的登录方法*/
	private WelvarenDialogListener mSwitchListener = new WelvarenDialogListener() {
		// Mirrors the login listener but reports onSwitchUser, and on error shows a toast instead
		// of calling the user listener; cancel is ignored.
		@Override
		public void onComplete(Bundle bundle) {
			String username = bundle.getString("username");
			String timestamp = bundle.getString("timestamp");
			String signStr = bundle.getString("signStr");
			String suid = bundle.getString("suid");
			String suidSignStr = bundle.getString("suidSignStr");
			String isNewGameUser = bundle.getString("isNewGameUser");
			String serverLastLogin = bundle.getString("serverLastLogin");
			String isTempAccount = "";
			if (bundle.containsKey("is_tmp_account")) {
				isTempAccount = bundle.getString("is_tmp_account");
			}
			String access_token = bundle.getString("access_token");

			LogUtil.i("username: " + username);
			LogUtil.i("timestamp: " + timestamp);
			LogUtil.i("signStr: " + signStr);
			LogUtil.i("suid: " + suid);
			LogUtil.i("suidSignStr: " + suidSignStr);
			LogUtil.i("isNewgGameUser: " + isNewGameUser);
			LogUtil.i("serverLastLogin: " + serverLastLogin);
			LogUtil.i("" + isTempAccount);
			// When the subclass enables it, a switch that returns the same suid and username as
			// the current account is dropped without any callback or login log.
			if (isNotCallbackIfAccountSame() && TextUtils.equals(suid, mUid) && TextUtils.equals(username, mUserName)) {
				LogUtil.i("相同帐号，不回调");
				return;
			}
			SsjjFNUser user = toUser(username, access_token, timestamp, signStr, suid, suidSignStr, isNewGameUser, serverLastLogin, isTempAccount);
			mUid = user.uid;
			mUserName = user.name;

			if (mUserListener != null) {
				mUserListener.onSwitchUser(user);
			}
			SsjjFNLogManager.getInstance().logLoginFinish(suid);
		}

		@Override
		public void onError(DialogError e) {
			// Needs mActivity to be set, which login, init and pay do before any switch can
			// finish.
			Toast.makeText(mActivity.getApplicationContext(), "Auth errors : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWelvarenException(WelvarenException e) {
			Toast.makeText(mActivity.getApplicationContext(), "Auth errors2 : " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
		}
	};

	@Override
	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		if (TextUtils.equals("onRequestPermissionsResult", funcName)){
			onRequestPermissionsResult(activity, params, listener);
			return true;
		}else if ("hw_api_translateContent".equals(funcName)) {
			isDoTranslate = true;
			translateContent(activity, params, listener);
			return true;
		}
		return false;
	}
	/**
	 * Missing parameters default to request code 0 and empty arrays; a present value must be a
	 * String[] and an int[] respectively or the casts throw ClassCastException.
	 */
	private void onRequestPermissionsResult(Activity activity, SsjjFNParams params, SsjjFNListener listener){

		int requestCode = params.get("requestCode", 0);
		String[] permissions= new String[0];
		Object obj = params.getObj("permissions");
		if (obj != null){
			permissions = (String[]) obj;
		}
		int[] grantResults = new int[0];
		obj = params.getObj("grantResults");
		if (obj != null){
			grantResults = (int[]) obj;
		}

		Welvaren.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	/**
	 * Translates content through Welvaren using the source, target and content strings from
	 * params.
	 */
	private void translateContent(Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
		LogUtil.i("调用加翻译接口...");
		String source = params.get("hw_param_translate_source");
		String target = params.get("hw_param_translate_target");
		String content = params.get("hw_param_translate_content");
		Welvaren.getInstance().translateContent(source, target, content, new SsjjHaiWaiListener() {
			@Override
			public void onCallback(int flag, String msg, SsjjHaiWaiParams ssjjParams) {
				isDoTranslate = false;
				// Welvaren reports success as flag 0, while the FN listener expects 1 for success,
				// so the flags are swapped: 0 becomes 1 and any other value becomes 0.
				if(flag == 0){
					if (listener != null) {
						listener.onCallback(1, msg, new SsjjFNParams());
					}
				}else if (listener != null) {
					listener.onCallback(0, msg, new SsjjFNParams());
				}
			}
		});
	}

	@Override
	public void init(final Activity activity, final SsjjFNInitListener initListener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity = activity;
				initLang(mActivity);
				SsjjFNSplashManager.showSplash(activity);
				mCallbackManager = CallbackManager.Factory.create();
				// Reads a domain name from the subclass's config class and hands it to Welvaren
				// before Welvaren.init is called with the client credentials and region.
				initCustomConfig();
				String sdkRegion = getRegion();
				LogUtil.i("sdk region=" + sdkRegion);
				Welvaren.init(activity, getClientId(), getClientKey(), getGooglePublicKey(), sdkRegion);
				Welvaren.getInstance().activityOpenLog(activity);
				Welvaren.getInstance().setFBCallbackManager(mCallbackManager);
				if (!isUnion()) {
					// Non-union builds wait for device data so the did, gaid and afuid values are
					// attached to FNLog2 before logAppOpen; on a non-zero flag the app-open log is
					// still sent without them.
					Welvaren.getInstance().getWelvarenData(activity, new SsjjHaiWaiListener() {
						@Override
						public void onCallback(int flag, String msg, SsjjHaiWaiParams ssjjParams) {
							if (flag == 0) {
								mDid = ssjjParams.get("did");
								mGaid = ssjjParams.get("gaid");
								mAFUid = ssjjParams.get("afuid");
								FNLog2Manager.getInstance().putExtData("did", mDid);
								FNLog2Manager.getInstance().putExtData("rawlog2", mGaid);
								FNLog2Manager.getInstance().putExtData("rawlog3", mAFUid);
								FNLog2Manager.getInstance().putExtData("sdkver", Welvaren.getInstance().getSdkVersion());
								SsjjFNLogManager.getInstance().logAppOpen(activity);
							} else {
								SsjjFNLogManager.getInstance().logAppOpen(activity);
							}
							// The callback may arrive off the UI thread, so the third-party setup
							// is posted back to it; both branches end in initThirdSDK after
							// logAppOpen.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									initThirdSDK(activity, initListener);
								}
							});
						}
					});
				} else {
					SsjjFNLogManager.getInstance().logAppOpen(activity);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initThirdSDK(activity, initListener);
						}
					});
				}

				// Debug builds point Welvaren at its SDK server switch right after initialisation.
				if (isDebug()) {
					Welvaren.getInstance().setSdkServer(activity, true);
				}
			}
		});
	}

	@Override
	public void setUserListener(SsjjFNUserListener userListener) {
		this.mUserListener = userListener;
	}

	@Override
	public void login(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNLogManager.getInstance().logBeforeLogin();
				mActivity = activity;
				Welvaren.getInstance().activityBeforeLoginLog(activity);
				Welvaren.getInstance().authorize(activity, mLoginListener);
			}
		});
	}



	/**
	 * Builds the user with suid as uid and packs every login field plus the configured platform
	 * and game ids into a JSON string in ext; the key isNewgGameUser is written exactly as spelled
	 * here.
	 */
	SsjjFNUser toUser(String userName, String access_token, String timestamp, String signStr, String suid, String suidSignStr, String isNewGameUser, String serverLastLogin, String isTempAccount) {
		JSONObject ext = new JSONObject();
		try {
			ext.put("username", userName);
			ext.put("timestamp", timestamp);
			ext.put("signStr", signStr);
			ext.put("suid", suid);
			ext.put("suidSignStr", suidSignStr);
			ext.put("isNewgGameUser", isNewGameUser);
			ext.put("serverLastLogin", serverLastLogin);
			ext.put("isTempAccount", isTempAccount);
			ext.put("access_token", access_token);
			ext.put("fnpid", FNConfig.fn_platformId);
			ext.put("fngid", FNConfig.fn_gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SsjjFNUser user = new SsjjFNUser();
		user.uid = suid;
		user.name = userName;
		user.ext = ext.toString();

		return user;
	}

	@Override
	public void switchUser(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Welvaren.getInstance().switchUser(activity, mSwitchListener);
			}
		});
	}

	/**
	 * Holds the order id returned by the FN server joined with the product uid, for example order
	 * 1001 and uid 55 give "1001_55".
	 */
	protected String mFNSDKOrderId = "";
	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener payListener) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mActivity = activity;

				// Payment does nothing except show a toast when Welvaren reports no logged-in
				// user.
				if (!Welvaren.getInstance().isLogin()) {
					Toast.makeText(activity, "Please login first!", Toast.LENGTH_SHORT).show();
					return;
				}

				String cbInfo = productInfo.callbackInfo;
				// When the FN server is used, the callback info sent to Welvaren becomes
				// mFNSDKOrderId, the literal "SSJJ" and the original callback info; otherwise
				// callbackInfo is sent unchanged.
				if (needAccessFNServer()) {
					SsjjFNLogManager.getInstance().getOrderId(productInfo.uid, productInfo.serverId, productInfo.price,
							productInfo.callbackInfo, new SsjjFNOrderListener() {
								@Override
								public void onException(SsjjFNException ssjjFNException) {
									Log.d("", ssjjFNException.getMessage());
								}

								@Override
								public void onCompleted(Bundle bundle) {
									String orderId = bundle.getString("orderId");
									mFNSDKOrderId = orderId + "_" + productInfo.uid;
								}
							});
					// Reads mFNSDKOrderId as it stands when this line runs, since getOrderId
					// reports its id through the listener above.
					cbInfo = mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo;
				}

				Welvaren.getInstance().setServerId(productInfo.serverId);
				WelvarenTradeInfo tradeInfo = new WelvarenTradeInfo();
				tradeInfo.roleLevel = productInfo.level;
				tradeInfo.roleId = productInfo.roleId;
				tradeInfo.productName = productInfo.productName;
				tradeInfo.money = productInfo.price;
				tradeInfo.serverId = productInfo.serverId;
				tradeInfo.callbackInfo = cbInfo;
				tradeInfo.sku = productInfo.productId;
				tradeInfo.GWPublicKey = getGooglePublicKey();
				tradeInfo.isShowMC = true;
				String channel4399 = SsjjFNLogManager.getInstance().getChannel();
				// The store type is chosen from the channel: the Google store channel gives
				// google_play, an empty channel gives appvn, and any other channel leaves
				// storeType unset.
				if (TextUtils.equals(channel4399, "4399en_vn_store_google")) {
					tradeInfo.storeType = "google_play";
				} else if (TextUtils.equals(channel4399, "")) {
					tradeInfo.storeType = "appvn";
				}

				// Refreshes the server id and assistant plugin with the buyer's server and level
				// before the purchase opens.
				showFloat(productInfo.serverId, productInfo.level);

				Welvaren.getInstance().pay(activity, tradeInfo, new SsjjPurchaseCallBackListener() {
					@Override
					public void onPurchaseSuccess() {
						if (payListener != null) {
							payListener.onSucceed();
						}
					}

					@Override
					public void onPurchaseFailure() {
						if (payListener != null) {
							payListener.onFailed("pay failed");
						}
					}
				}, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (payListener != null) {
							payListener.onCancel();
						}
					}
				});
			}
		});
	}

	@Override
	public void logLoginFinish(String userId) {
		if (userId != null && userId.trim().length() > 0) {
			this.mUid = userId;
		}
	}

	@Override
	public void logSelectServer(String zid, String servername, String level) {
		SsjjFNLogManager.getInstance().logSelectServer(zid, mUid, servername, level);
	}

	@Override
	public void logCreateRole(String zid, String roleId, String rolename, String level) {
		SsjjFNLogManager.getInstance().logCreateRole(roleId, mUid, rolename);
		Welvaren.getInstance().createRoleLog(mActivity, roleId, rolename);
	}

	@Override
	public void logRoleLevel(String level, String zid) {
		SsjjFNLogManager.getInstance().logRoleLevel(level, mUid, zid);
		// A level that is not a whole number falls back to 1 for Welvaren, while the FN log still
		// receives the raw string.
		int lev = 1;
		try {
			lev = Integer.valueOf(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Welvaren.getInstance().roleLevelLog(mActivity, lev);
		showFloat(zid, level);
	}

	@Override
	public void logEnterGame(String level, String roleName, String roleId, String serverId, String serverName) {

		showFloat(serverId, level);

		// Welvaren's logEnterGame is called through reflection and only when that method exists,
		// so builds whose Welvaren lacks it skip this log.
		if (hasEnterGameMethod()) {
			Object welvaren = RefUtil.invokeStatic("com.welvaren.net.Welvaren", "getInstance", null, null);
			RefUtil.invoke(welvaren, "logEnterGame", new Class<?>[]{Context.class, String.class, String.class, String.class},
					new Object[]{mActivity, level, roleName, roleId});
		}
	}

	@Override
	public void logout(Activity activity) {
		// The user listener is told of logout right after Welvaren's logout call, with no result
		// check in between.
		Welvaren.getInstance().logout(activity);
		if (mUserListener != null) {
			mUserListener.onLogout();
		}
	}

	@Override
	public void exit(final SsjjFNExitListener exitListener) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Welvaren.getInstance().onDestroy();
				if (exitListener != null) {
					exitListener.onCompleted();
				}
			}
		});
	}

	/**
	 * dialog exit
	 */
	@Override
	public void showPlatformExitDialog(final SsjjFNExitDialogListener exitDialogListener) {
		// onExit fires only when Welvaren's logout callback runs; if that callback never comes,
		// the game gets no exit signal.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Welvaren.getInstance().authLogout(mActivity, new WelvarenLogoutListener() {
					@Override
					public void onLogout() {
						if (exitDialogListener != null) {
							exitDialogListener.onExit();
						}
					}
				});
			}
		});
	}

	/**
	 * Always updates the server id, and when the assistant is enabled registers a plugin listener
	 * that shows the plugin once the role level reaches the configured level.
	 */
	private void showFloat(final String serverId, final String level) {
		Welvaren.getInstance().setServerId(serverId);
		if (isUseAssistant()) {
			Welvaren.getInstance().setPluginListener(new WelvarenPluginListener() {
				@Override
				public void onSuccess() {
					int lev = 1;
					try {
						lev = Integer.valueOf(level);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// For example level "5" with meta-data level_10 keeps the plugin hidden, while
					// level "12" shows it; a non-numeric level counts as 1.
					if (lev >= getConfigLevel(mActivity)) {
						LogUtil.i("Show assi");
						Plugin.getInstance().show(mActivity, mCallbackManager);
					} else {
						LogUtil.i("Channel show assi, now level=" + lev + ", config level=" + getConfigLevel(mActivity));
					}
				}
			});
		}
	}

	/**
	 * Reads the com.welvaren.level meta-data, strips the "level_" prefix and parses the rest, so
	 * "level_10" gives 10.
	 */
	private int getConfigLevel(Context context) {
		int configLevel = 1;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String level = appInfo.metaData.getString("com.welvaren.level");
			if (!TextUtils.isEmpty(level)) {
				configLevel = Integer.parseInt(level.replace("level_", ""));
			}
		} catch (Exception e) {
			// Missing meta-data, a missing key or a non-numeric value all fall back to 1.
			e.printStackTrace();
		}
		return configLevel;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Welvaren.getInstance().onStart();
				}
			});
		} else {
			Welvaren.getInstance().onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Welvaren.getInstance().onResume();
				}
			});
		} else {
			Welvaren.getInstance().onResume();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Welvaren.getInstance().onPause();
				}
			});
		} else {
			Welvaren.getInstance().onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Welvaren.getInstance().onStop();
				}
			});
		} else {
			Welvaren.getInstance().onStop();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Welvaren.getInstance().doOnActivityResult(requestCode, resultCode, data);
		if (mCallbackManager != null) {
			mCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void showGameCenter(Activity activity) {
		try {
			// The test dialog opens only when the demo test class is present; otherwise the
			// ClassNotFoundException is printed and nothing is shown.
			Class.forName("com.lanvelor.fnsdk.demo.FNBaseTestDialog");
			new FNTestDialog(activity).show();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 判断ssjjsy是否有logEnterGame方法
	 */
	private boolean hasEnterGameMethod() {
		// Checks for the exact four-parameter signature used in logEnterGame, and any lookup
		// failure counts as absent.
		boolean result = false;
		try {
			Class<?> aClass = Class.forName("com.welvaren.net.Welvaren");
			aClass.getMethod("logEnterGame", Context.class, String.class,
					String.class, String.class);
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Reports whether a file exists at a path built from the external storage root; any exception
	 * gives false.
	 */
	protected boolean isShowGameCenter() {
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		try {
			File file = new File(sdPath + StringUtils.dd(""));
			return file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 *自定义配置初始化
	 */
	private void initCustomConfig(){
		// The config class must expose a public static field named domainName; any failure while
		// loading it prints a trace and skips the custom config entirely.
		try {
			HashMap config = new HashMap();
			Class<?> cls = Class.forName(getConfigClassName());
			Field field = cls.getField("domainName");
			Object domainName = field.get(null);
			config.put("domainName", domainName);
			Welvaren.getInstance().initCustomConfig(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True skips the device data fetch in init and logs app open at once.
	 */
	protected abstract boolean isUnion();

	protected abstract String getRegion();
	/**
	 * Controls whether a switch to the current account is ignored in mSwitchListener.
	 */
	protected abstract boolean isNotCallbackIfAccountSame();
	/**
	 * Controls whether pay requests an order id from the FN server and prefixes it to the callback
	 * info.
	 */
	protected abstract boolean needAccessFNServer();
	protected abstract boolean isDebug();
	protected abstract String getGameId();
	protected abstract String getPlatformId();
	protected abstract String getPlatformTag();
	/**
	 * Controls whether showFloat registers the assistant plugin listener.
	 */
	protected abstract boolean isUseAssistant();
	protected abstract void initLang(Activity activity);
	/**
	 * Called on the UI thread after the app-open log; it receives the listener that init itself
	 * never calls.
	 */
	protected abstract void initThirdSDK(Activity activity, SsjjFNInitListener initListener);
	protected abstract String getGooglePublicKey();

	protected abstract String getClientId();

	protected abstract String getClientKey();

	protected abstract String getConfigClassName();
}
