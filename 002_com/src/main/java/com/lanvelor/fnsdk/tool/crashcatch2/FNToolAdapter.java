/*
 * Adapts crash tracking to the SDK's adapter interface. init records the host activity, starts the
 * launch report and uploads pending tombstone logs. invoke serves four crash functions: custom
 * data, the game log path, trace lines and manual exception reports. Each lifecycle and account
 * callback appends its name to CrashInfoManager's SDK invoke log. onPause and onResume keep a
 * launch counter in shared preferences, which is reset to zero once a launch report succeeds. Test
 * builds also turn certain server ids in logEnterGame into deliberate crashes or hangs.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.tool.crashcatch2.core.FNCrashListener;
import com.lanvelor.fnsdk.tool.crashcatch2.core.FNUploadManager;
import com.lanvelor.fnsdk.tool.crashcatch2.core.InvokeYDLogManager;
import com.lanvelor.fnsdk.tool.crashcatch2.third.CrashCatch;
import com.lanvelor.fnsdk.tool.crashcatch2.third.TombstoneManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.ExceptionHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FNToolAdapter extends SsjjFNAdapter {
	public static final String CRASH_LAUNCH_INFO = "crashLaunchInfo";
	public static final String LAUNCH_COUNT = "launchCount";
	public static final String FUNC_ADD_CRASH_TRACE = "addCrashTrace";
	public static final String FUNC_INIT_CRASH_PLUGIN = "initCrashPlugin";
	public static final String FUNC_PUT_CRASH_CUSTOM_DATA = "putCrashCustomData";
	public static final String FUNC_REPORT_EXCEPTION = "reportException";

	/**
	 * Static, so it lasts across adapter instances within the process; zero means no resume has
	 * been counted yet in this process.
	 */
	public static int mLaunchCount;
	public Activity mActivity;

	/**
	 * Time of the last onPause in milliseconds; zero until the first pause.
	 */
	public static long mLastOnPauseTime;

	/**
	 * Number of 500 ms retries sendLaunchInfo has spent waiting for the device ids; after 10,
	 * about five seconds, the report goes out anyway.
	 */
	public static int mGetDidCounter;

	public FNToolAdapter() {
	}

	@Override
	public void init(Activity context, final SsjjFNInitListener initListener) {

		// Kept for later calls: onResume, addCrashTrace, exception reports, the launch report
		// callback and the test hooks all use this activity.
		this.mActivity = context;

		CrashLog.i("tool: init -> " + FNToolConfig.fn_pluginTag);
		InvokeYDLogManager.getInstance().setFNInfo(context.getApplicationContext(),true);
		CrashInfoManager.getInstance().setSdkInovkeLog("init");
		// sendLaunchInfo makes its first check right here on the calling thread; sendCrashLog then
		// moves tombstone uploads to a background thread.
		sendLaunchInfo();
		sendCrashLog();
		ExceptionHandler.getInstance().sendErrorLog(context);
	}

	@Override
	public boolean invoke(Activity ac, String funcName, SsjjFNParams fnParams, final SsjjFNListener fnListener) {
		// Every function name is recorded, including names this adapter passes on to the base
		// class.
		CrashInfoManager.getInstance().setSdkInovkeLog(funcName);
		// Names match ignoring case, so putcrashcustomdata is handled the same way.
		if (FUNC_PUT_CRASH_CUSTOM_DATA.equalsIgnoreCase(funcName)) {
			if (fnParams != null) {
				for (String key : fnParams.map().keySet()) {
					// Each parameter becomes a custom crash field except the _id_ key, which is
					// compared ignoring case.
					if (!"_id_".equalsIgnoreCase(key)) {
						CrashInfoManager.getInstance().putCustomData(key, fnParams.map().get(key));
					}
				}
			}
			return true;
		} else if (FUNC_INIT_CRASH_PLUGIN.equalsIgnoreCase(funcName)) {//初始化插件,传入游戏log路径
			if (fnParams != null) {
				// A missing logPath parameter is passed on as null.
				String logPath = fnParams.get("logPath");
				CrashInfoManager.getInstance().setGameLogPath(logPath);
			}
			return true;
		} else if (FUNC_ADD_CRASH_TRACE.equalsIgnoreCase(funcName)) {//记录关键log到文件中
			if (fnParams != null) {
				String content = fnParams.get("content");
				String logFormat= "yyyy-MM-dd HH:mm:ss.SSS";
				SimpleDateFormat dateFormat = new SimpleDateFormat(logFormat, Locale.getDefault());
				long timeMillis = System.currentTimeMillis();
				// Prefixes the current local time in the pattern above and a space, then appends
				// the line to the crashGameLog file. FNCrashCatchApplication writes that same file
				// at start-up with the append flag off.
				content = dateFormat.format(timeMillis)+" "+content;
				String crashGameLogFile = mActivity.getFilesDir().getAbsolutePath() + "/crashGameLog";
				CrashUtil.saveContentToFile(crashGameLogFile,"trace",content,true);
			}
			return true;
		} else if (FUNC_REPORT_EXCEPTION.equalsIgnoreCase(funcName)) {//反馈异常信息
			CrashLog.i("exceptionReport Test!");
			if (fnParams != null) {
				String crashTag = fnParams.get("crashTag");
				String crashDesc = fnParams.get("crashDesc");
				String stack = fnParams.get("stack");
				String crashThreadName = fnParams.get("crashThreadName");
				String crashType = fnParams.get("crashType");

				// Empty or missing fields fall back to defaults, so a call with only a stack
				// reports type unityError with tag and description unknown; stack and thread name
				// pass through as given.
				if (TextUtils.isEmpty(crashType)) {
					crashType = "unityError";
				}
				if (TextUtils.isEmpty(crashTag)) {
					crashTag = "unknown";
				}
				if (TextUtils.isEmpty(crashDesc)) {
					crashDesc = "unknown";
				}

				ExceptionHandler.getInstance().reportException(mActivity, crashType, crashTag, crashDesc, stack, crashThreadName);
			}
			return true;
		}
		// Any other function name is left to the base adapter.
		return super.invoke(ac, funcName, fnParams, fnListener);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CrashInfoManager.getInstance().setSdkInovkeLog("onNewIntent");
		// Each lifecycle override calls the base class first, then logs the event together with
		// the current activity.
		CrashInfoManager.getInstance().setLifeCycleLog("onNewIntent", this.mActivity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CrashInfoManager.getInstance().setSdkInovkeLog("onActivityResult");
		CrashInfoManager.getInstance().setLifeCycleLog("onActivityResult", this.mActivity);
	}

	@Override
	public void onStart() {
		super.onStart();
		CrashInfoManager.getInstance().setSdkInovkeLog("onStart");
		CrashInfoManager.getInstance().setLifeCycleLog("onStart", this.mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			//活动页面
			if (null != mActivity) {
				//第一次启动
				if (0 == mLaunchCount) {
					// First counted resume in this process: the stored count plus one is saved, so
					// a stored 2 becomes 3. Any throw is swallowed so counting never breaks
					// onResume.
					int launchCount = CrashUtil.getSPDataInt(mActivity, CRASH_LAUNCH_INFO, LAUNCH_COUNT);
					mLaunchCount = launchCount + 1;
					CrashUtil.saveSPData(mActivity, CRASH_LAUNCH_INFO, LAUNCH_COUNT, mLaunchCount);
				} else {
					if (0 != mLastOnPauseTime) {
						long time = System.currentTimeMillis() - mLastOnPauseTime;
						// Later resumes count as a new launch only after more than 30 s in the
						// background: a 45 s pause adds one, a 10 s pause does not.
						if (time > 30 * 1000) {
							int launchCount = CrashUtil.getSPDataInt(mActivity, CRASH_LAUNCH_INFO, LAUNCH_COUNT);
							mLaunchCount = launchCount + 1;
							CrashUtil.saveSPData(mActivity, CRASH_LAUNCH_INFO, LAUNCH_COUNT, mLaunchCount);
						}
					}
				}
			}
		} catch (Throwable e) {

		}
		CrashInfoManager.getInstance().setSdkInovkeLog("onResume");
		CrashInfoManager.getInstance().setLifeCycleLog("onResume", this.mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Read by onResume to measure how long the game stayed in the background.
		mLastOnPauseTime = System.currentTimeMillis();
		CrashInfoManager.getInstance().setSdkInovkeLog("onPause");
		CrashInfoManager.getInstance().setLifeCycleLog("onPause", this.mActivity);
	}

	@Override
	public void onStop() {
		super.onStop();
		CrashInfoManager.getInstance().setSdkInovkeLog("onStop");
		CrashInfoManager.getInstance().setLifeCycleLog("onStop", this.mActivity);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		CrashInfoManager.getInstance().setSdkInovkeLog("onRestart");
		CrashInfoManager.getInstance().setLifeCycleLog("onRestart", this.mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CrashInfoManager.getInstance().setSdkInovkeLog("onDestroy");
		CrashInfoManager.getInstance().setLifeCycleLog("onDestroy", this.mActivity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CrashInfoManager.getInstance().setSdkInovkeLog("onSaveInstanceState");
		CrashInfoManager.getInstance().setLifeCycleLog("onSaveInstanceState", this.mActivity);
	}

	@Override
	public void logEnterGame(String userId, String userName, String roleId,
							 String roleName, String serverId) {
		// Test-only triggers chosen by serverId: nc calls CrashCatch.testNativeCrash, jc opens
		// CrashActivity, ncc calls VMDebug.crash by reflection, and anr blocks the UI thread.
		if (FNToolConfig.isTest) {
			if ("nc".equalsIgnoreCase(serverId)) {
				CrashCatch.testNativeCrash(false);
			} else if ("jc".equalsIgnoreCase(serverId)) {
				mActivity.startActivity(new Intent(mActivity, CrashActivity.class));
			} else if ("ncc".equalsIgnoreCase(serverId)) {
				try {
					Class vmDebugClass = Class.forName("dalvik.system.VMDebug");
					Method m = vmDebugClass.getMethod("crash");
					// If the method cannot be found or invoked, the exception is printed and the
					// game goes on.
					m.invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("anr".equalsIgnoreCase(serverId)) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Sleeps in an endless loop on the UI thread so the system eventually
						// reports an ANR.
						for (;;) {
							try {
								Thread.sleep(100000);
							} catch (Exception e) {
							}
						}
					}
				});
			}
		}
		CrashInfoManager.getInstance().setSdkInovkeLog("logEnterGame roleId: " + userId + " roleName: " + userName + " roleLevel: " + roleId + " serverId: " + roleName + " serverName: " + serverId);
		super.logEnterGame(userId, userName, roleId, roleName, serverId);
	}

	@Override
	public void logSelectServer(String userId, String userName, String serverId) {
		CrashInfoManager.getInstance().setSdkInovkeLog("logSelectServer roleLevel: " + userId + " userName: " + userName + " serverId: " + serverId);
	}

	@Override
	public void logCreateRole(String userId, String userName, String roleId, String roleName) {
		CrashInfoManager.getInstance().setSdkInovkeLog("logCreateRole roleId: " + userId + " roleName: " + userName + " serverId: " + roleId + " serverName: " + roleName);
	}

	@Override
	public void logRoleLevel(String userId, String roleName) {
		CrashInfoManager.getInstance().setSdkInovkeLog("logRoleLevel roleLevel: " + userId + " serverId: " + roleName);
	}

	@Override
	public void logLoginFinish(String userName) {
		CrashInfoManager.getInstance().setSdkInovkeLog("logLoginFinish uid: " + userName);
	}

	@Override
	public void pay(Activity activity, SsjjFNProduct product, final SsjjFNPayListener payListener) {
		// Only records the call; the account and payment overrides around it do the same and do
		// not call the base class.
		CrashInfoManager.getInstance().setSdkInovkeLog("pay");
	}

	@Override
	public void login(Activity activity) {
		CrashInfoManager.getInstance().setSdkInovkeLog("login");
	}

	@Override
	public void exit(final SsjjFNExitListener exitListener) {
		CrashInfoManager.getInstance().setSdkInovkeLog("exit");
	}

	@Override
	public void setUserListener(SsjjFNUserListener userListener) {
		CrashInfoManager.getInstance().setSdkInovkeLog("setUserListener");
	}

	@Override
	public boolean isSurportFunc(String funcName) {
		// Claims support only for the four functions that invoke handles itself.
		return isIn(funcName, FUNC_PUT_CRASH_CUSTOM_DATA, FUNC_INIT_CRASH_PLUGIN, FUNC_ADD_CRASH_TRACE, FUNC_REPORT_EXCEPTION);
	}


	private void sendCrashLog() {
		// Runs on a new thread, and any throwable inside is swallowed so a bad tombstone list
		// never reaches init.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<File> crashLogList = Arrays.asList(TombstoneManager.getAllTombstones());
					CrashUtil.fileSortByTime(crashLogList);
					if (crashLogList != null) {
						// At most five logs are sent per start: the first five in the order
						// fileSortByTime leaves the list.
						if (crashLogList.size() > 5) {
							for (int i = 0; i < 5; i++) {
								File file = crashLogList.get(i);
								FNUploadManager.sendThenDeleteCrashLog(file.getAbsolutePath());
							}
						} else {
							for (File file : crashLogList) {
								FNUploadManager.sendThenDeleteCrashLog(file.getAbsolutePath());
							}
						}
					}
				} catch (Throwable e) {
				}
			}
		}).start();

	}


	private void sendLaunchInfo() {
		try {
			// Retries are posted to the main looper, so every check after the first runs on the UI
			// thread.
			final Handler handler = new Handler(Looper.getMainLooper());
			new Runnable() {

				@Override
				public void run() {
					// Sends once both did and fnd are known, or after 10 retries without them. If
					// the ids arrive after three retries, the report goes out about 1.5 s after
					// init.
					if ((CrashInfoManager.getInstance().hasDid() && CrashInfoManager.getInstance().hasFnd()) || mGetDidCounter >= 10) {
						FNUploadManager.sendLaunchInfo(new FNCrashListener() {

							@Override
							public void onCallback(int retCode, String retMsg) {
								CrashLog.i("上报回调 code: " + retCode + "msg: " + retMsg);
								// Marked as reported whatever the result. Only a zero code resets
								// the stored launch count, so after a failed report the count
								// keeps growing.
								CrashInfoManager.IS_LAUNCH_REPORT = true;
								if (retCode == 0) {
									CrashUtil.saveSPData(mActivity, CRASH_LAUNCH_INFO, LAUNCH_COUNT, 0);
								}
							}
						});
						// Drops any pending copy of this runnable so the retry chain ends.
						handler.removeCallbacks(this);
					} else {
						mGetDidCounter++;
						// The counter is static, so waits already spent in this process count
						// toward the limit of 10.
						handler.postDelayed(this, 500);
					}
				}
			}.run();
		} catch (Throwable e) {

		}
	}

}
