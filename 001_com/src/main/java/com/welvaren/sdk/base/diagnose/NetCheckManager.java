/*
 * Runs rate-limited network diagnostics against an interface host and a fixed google.com
 * reference, then stores and resends the results. checkGame and checkSdk read a timestamp from the
 * CHECKTIME preferences and, when an interval has passed, start the DNS stage. Each start method
 * launches worker threads that hold this manager and call back into its report methods. The paired
 * stages reset done and reported flags in the static CheckState before starting; the ping
 * callbacks use these flags so whichever side finishes second schedules the report. Report methods
 * read results from CheckState, log them through CheckLogStore and then resend pending logs.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;

public class NetCheckManager {

	/**
	 * Lazily created by the synchronized getInstance, so all callers share one host field and one
	 * timer.
	 */
	private static NetCheckManager instance;
	/**
	 * Static, so at most one pending ping report exists across the process; scheduleReport
	 * replaces it.
	 */
	static Timer timer = null;
	/**
	 * Set by checkGame and checkSdk and read by every report method, so reports carry the host of
	 * the latest check call, not the host passed to a start method.
	 */
	String host = "";
	private final String prefName = "CHECKTIME";
	private final String gameCheckKey = "OLDCHECKTIME_GAME";
	private final String sdkCheckKey = "OLDCHECKTIME_SDK";
	/**
	 * Passed to isDue, which replaces it with the stored preference value, so the due decision
	 * rests only on the preferences.
	 */
	private long lastGameCheck = 0;
	private long lastSdkCheck = 0;
	/**
	 * Overwritten on every isDue call and is the value stored as the new last-check time.
	 */
	private long currentTime = 0;

	/**
	 * 默认游戏接口检测时间和SDK接口检测时间
	 */
	private long gameIntervalMs = 300000;// 5min
	private long sdkIntervalMs = 1800000;// 30min

	public static synchronized NetCheckManager getInstance(){
		
		if(instance == null){
			
			instance = new NetCheckManager();
		}
		
		return instance;
	}
	
	/**
	 * 检测游戏接口
	 * @param host:接口域名
	 */
	public void checkGame(Context context, String host) {
		// Stored before the due test, so it changes even when no check runs.
		this.host = host;
		// Game checks are due every 300000 ms, five minutes.
		if (isDue(context, lastGameCheck, gameCheckKey, gameIntervalMs)) {
			runGameChecks(context, host, 1, 1);// 游戏接口检测
		}
	}

	/**
	 * 检测SDk接口
	 * @param host:接口域名
	 */
	public void checkSdk(Context context, String host) {
		this.host = host;
		if (isDue(context, lastSdkCheck, sdkCheckKey, sdkIntervalMs)) {
			// Same DNS-first chain as the game check; only the last argument differs, 0 here and 1
			// there.
			runGameChecks(context, host, 1, 0);// SDK接口检测
		}
	}

	/**
	 * 判断是否到了检测时间，到了则记录本次检测时间
	 */
	private boolean isDue(Context context, long lastCheck, String key, long intervalMs) {
		
		// Stays false on any exception, so a preferences failure skips the check instead of
		// running it.
		boolean result = false;
		
		try {
			
			currentTime = System.currentTimeMillis();
			// A missing key reads as 0, which the next branch treats as a first run.
			lastCheck = context.getSharedPreferences(prefName,
					Context.MODE_PRIVATE).getLong(key, 0);
			if (lastCheck != 0) {// 有上次检测的时间
				// With the 300000 ms game interval and a stored time T, a call at T + 200000
				// returns false and keeps T, while a call at T + 300000 returns true and stores
				// the new time.
				if ((currentTime - lastCheck) >= intervalMs) {
					// 距离上次检测时间大于检测间隔，则执行检测
					SharedPreferences.Editor editor = context
							.getSharedPreferences(prefName,
									Context.MODE_PRIVATE).edit();
					// The time is stored before any check runs, so a check that later fails still
					// starts a new interval.
					editor.putLong(key, currentTime);
					// commit writes synchronously, so a second call right after sees the new time
					// and returns false.
					editor.commit();
					result = true;
				}
			} else {
				// 如果上次提交的时间为0，则证明为第一次执行检测
				SharedPreferences.Editor e = context.getSharedPreferences(
						prefName, Context.MODE_PRIVATE).edit();
				e.putLong(key, currentTime);
				e.commit();
				result = true;
			}
		} catch (Exception e) {
			// Swallows the exception so callers only see "not due".
			result = false;
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 开始检测，从DNS检测开始
	 * 
	 * @param host
	 *            :检测域名
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	public void runGameChecks(Context context, String host, int type,
			int runSubPro) {
		try {
			// Only the DNS stage is started here; any later stage has to be started from a worker
			// or callback.
			startDnsCheck(context, host, type, runSubPro);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************** DNS接口检测 ****************************** */
	/**
	 * DNS接口检测
	 * 
	 * @param host
	 *            :接口域名
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	public void startDnsCheck(Context context, String host, int type,
			int runSubPro) {
		// Cleared before the threads start so that results left from an earlier run cannot trigger
		// a report.
		CheckState.dnsHostDone = false;
		CheckState.dnsGoogleDone = false;
		CheckState.dnsReported = false;
		// The host thread and the google thread run in parallel, with no ordering between them.
		DnsHostThread dnsThread = new DnsHostThread(this, host, context,
				type, runSubPro);
		dnsThread.start();

		DnsGoogleThread dnsTimeOutThread = new DnsGoogleThread(
				this, context, type, runSubPro);
		dnsTimeOutThread.start();
	}

	/**
	 * 上报DNS检测结果
	 * 
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	final void reportDns(Context context, int type, int runSubPro) {

		// Logs the DNS stage with the host field against google.com, passing results from the
		// shared CheckState.
		CheckLogStore.saveCheckLog(context, type, runSubPro, "DNS", host, "google.com", CheckState.port,
				CheckState.dnsHostResult, CheckState.dnsHostResult, CheckState.dnsStatus,
				CheckState.dnsGoogleResult, CheckState.dnsGoogleResult, CheckState.dnsStatus);
		// Each report saves its own log first, then retries any logs still waiting to be sent.
		CheckLogStore.resendPending(context);
	}

	/******************************** PING检测 ****************************** */
	/**
	 * 开始PING检测
	 * 
	 * @param host
	 *            :接口域名
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	public void startPingCheck(Context context, String host, int type,
			int runSubPro) {

		// Cleared before starting, so the ping callbacks wait for both sides of this run before
		// reporting.
		CheckState.pingHostDone = false;
		CheckState.pingGoogleDone = false;
		CheckState.pingReported = false;

		// PingHostThread's callback starts the traceroute stage when the host ping succeeds.
		PingHostThread pingThread = new PingHostThread(this, host, context, type,
				runSubPro);
		pingThread.start();

		PingGoogleThread pingTimeOutThread = new PingGoogleThread(
				this, context, type, runSubPro);
		pingTimeOutThread.start();
	}

	/**
	 * 取消已有定时器，5秒后执行PingReportTask
	 * 
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	final void scheduleReport(Context context, int type, int runSubPro) {
		// Cancelling first means a second call within 5 seconds replaces the pending report
		// instead of adding one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// PingReportTask runs on the timer's own thread 5000 ms later.
		timer.schedule(new PingReportTask(
				this, context, type, runSubPro), 5000);
	}

	/******************************** Traceroute检测 ****************************** */

	/**
	 * 开始Traceroute检测
	 * 
	 * @param host
	 *            :接口域名
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	public void startTraceCheck(Context context, String host, int type,
			int runSubPro) {

		// Traceroute flags are reset the same way as the DNS and ping flags, so a run does not see
		// a previous run's completion.
		CheckState.traceHostDone = false;
		CheckState.traceGoogleDone = false;
		CheckState.traceReported = false;

		TraceHostThread traceThread = new TraceHostThread(this, host, context,
				type, runSubPro);
		traceThread.start();

		TraceGoogleThread traceTimeOutThread = new TraceGoogleThread(
				this, context, type, runSubPro);
		traceTimeOutThread.start();
	}

	/**
	 * 上报PING检测结果
	 * 
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	final void reportPing(Context context, int type, int runSubPro) {

		// Sends result, detail and state for each side, read from CheckState, with the host field
		// as the target.
		CheckLogStore.saveCheckLog(context, type, runSubPro, "PING", host, "google.com", CheckState.port,
				CheckState.pingHostResult, CheckState.pingHostDetail, CheckState.pingHostState,
				CheckState.pingGoogleResult, CheckState.pingGoogleDetail,
				CheckState.pingGoogleState);
		CheckLogStore.resendPending(context);
	}

	/******************************** HTTP检测 ****************************** */

	/**
	 * HTTP网络检测
	 * 
	 * @param host
	 *            :接口域名
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	public void startHttpCheck(Context context, String host, int type,
			int runSubPro) {

		// Unlike DNS, ping and traceroute, HTTP runs as a single thread with no google side and no
		// flag reset.
		HttpCheckThread getWeb = new HttpCheckThread(this, context, type,
				runSubPro, host);
		getWeb.start();
	}

	/******************************** SOCKET检测 ****************************** */

	/**
	 * SOCKET网络检测
	 * 
	 * @param host
	 *            :接口域名
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	public void startSocketCheck(Context context, String host, int type,
			int runSubPro) {

		// Single thread, as for HTTP, given the host passed here.
		SocketCheckThread socket = new SocketCheckThread(this, context, type,
				runSubPro, host);
		socket.start();
	}

	/**
	 * 上报Traceroute检测结果
	 * 
	 * @param type
	 *            :检测类型
	 * @param runSubPro
	 *            1 = 游戏端，0 = SDK端
	 */
	final void reportTraceroute(Context context, int type, int runSubPro) {

		// Same save-then-resend order as the other report methods.
		CheckLogStore.saveCheckLog(context, type, runSubPro, "TRACEROUTE", host, "google.com",
				CheckState.port, CheckState.traceHostResult, CheckState.traceHostDetail, CheckState.traceHostStatus,
				CheckState.traceGoogleResult, CheckState.traceGoogleDetail, CheckState.traceGoogleStatus);
		CheckLogStore.resendPending(context);
	}

}
