package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.tool.crashcatch2.FNToolAdapter;
import com.lanvelor.fnsdk.tool.crashcatch2.core.InvokeYDLogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What a crash report holds, gathered while the game runs: the SDK calls and lifecycle events
 * (the last MAX_ENTRIES of each), the game's custom data and log path. The set* methods put one
 * section each into a report map: baseInfo, devInfo, launch, crash, logcat, sdklog, lifeCycle,
 * gamelog.
 */
public class CrashInfoManager {

    /** Whether this launch has been reported (set by the launch-info callback). */
    public static boolean IS_LAUNCH_REPORT = false;

    /** How many SDK-call and lifecycle entries are kept. */
    private static final int MAX_ENTRIES = 50;
    /** Most bytes of each game log put into a report. */
    private static final long MAX_GAME_LOG_SIZE = 64 * 1024L;
    /** The FNInfo name of the FN device id. */

    private static final CrashInfoManager instance = new CrashInfoManager();

    private Context appContext;
    private final long startTime = System.currentTimeMillis();
    private final LinkedList<String> sdkInvokeLogs = new LinkedList<>();
    private final LinkedList<String> lifeCycleLogs = new LinkedList<>();
    private final Map<String, String> customData = new LinkedHashMap<>();
    private String gameLogPath;
    private String stackTrace = "";

    private CrashInfoManager() {
    }

    public static CrashInfoManager getInstance() {
        return instance;
    }

    /**
     * The app context the reports read files, preferences and meta-data with.
     */
    public synchronized void setContext(Context context) {
        if (context != null) {
            appContext = context;
        }
    }

    public synchronized Context getContext() {
        return appContext;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(System.currentTimeMillis());
    }

    private static void addEntry(LinkedList<String> list, String entry) {
        list.add(entry);
        while (list.size() > MAX_ENTRIES) {
            list.removeFirst();
        }
    }

    public synchronized void setSdkInovkeLog(String invoke) {
        addEntry(sdkInvokeLogs, now() + " " + invoke);
    }

    public synchronized void setLifeCycleLog(String event, Activity activity) {
        String name = activity == null ? "null" : activity.getClass().getName();
        addEntry(lifeCycleLogs, now() + " " + name + " " + event);
    }

    public synchronized void putCustomData(String key, String value) {
        customData.put(key, value);
    }

    /**
     * The game's own log file, whose end goes into each report.
     */
    public synchronized void setGameLogPath(String path) {
        gameLogPath = path;
    }

    public String getDid() {
        Context context = getContext();
        return context == null ? "" : SsjjFNUtility.getDeviceId(context);
    }

    /**
     * The FN device id (FNInfo "hwDeviceId"); "" until the SDK sets it.
     */
    public String getFnd() {
        String fnd = FNInfo.getValue(FNInfo.KEY_DEVICE_ID);
        return fnd == null ? "" : fnd;
    }

    public boolean hasDid() {
        return !TextUtils.isEmpty(getDid());
    }

    public boolean hasFnd() {
        return !TextUtils.isEmpty(getFnd());
    }

    /**
     * The stack trace of the last report built in this process ("" before any).
     */
    public synchronized String getStackTrace() {
        return stackTrace;
    }

    /**
     * The identity of a report: the FN info (InvokeYDLogManager), the game's custom data and the
     * time.
     */
    public synchronized Map<String, Object> getBaseInfo() {
        Map<String, Object> baseInfo = new LinkedHashMap<>();
        baseInfo.putAll(InvokeYDLogManager.getInstance().getFNInfo());
        baseInfo.put("customData", new LinkedHashMap<>(customData));
        baseInfo.put("time", System.currentTimeMillis());
        return baseInfo;
    }

    public void setBaseInfo(Map logs, String crashName, String crashMessage, String crashType) {
        Map<String, Object> baseInfo = getBaseInfo();
        baseInfo.put("crashName", crashName);
        baseInfo.put("crashMessage", crashMessage);
        baseInfo.put("crashType", crashType);
        logs.put("baseInfo", baseInfo);
    }

    public void setDevInfo(Map logs) {
        Map<String, Object> devInfo = new LinkedHashMap<>();
        devInfo.put("osVersion", Build.VERSION.RELEASE);
        devInfo.put("sdkInt", Build.VERSION.SDK_INT);
        devInfo.put("manufacturer", Build.MANUFACTURER);
        devInfo.put("brand", Build.BRAND);
        devInfo.put("model", Build.MODEL);
        devInfo.put("abi", Build.SUPPORTED_ABIS == null ? "" : TextUtils.join(",", Build.SUPPORTED_ABIS));
        devInfo.put("fingerprint", Build.FINGERPRINT);
        Runtime runtime = Runtime.getRuntime();
        devInfo.put("memMax", runtime.maxMemory());
        devInfo.put("memTotal", runtime.totalMemory());
        devInfo.put("memFree", runtime.freeMemory());
        logs.put("devInfo", devInfo);
    }

    /**
     * crashed tells whether the report is of a crash (the app ends) or of a reported exception.
     */
    public void setLaunch(Map logs, boolean crashed) {
        Map<String, Object> launch = new LinkedHashMap<>();
        Context context = getContext();
        launch.put("launchCount", context == null ? 0
                : CrashUtil.getSPDataInt(context, FNToolAdapter.CRASH_LAUNCH_INFO, FNToolAdapter.LAUNCH_COUNT));
        launch.put("launchReported", IS_LAUNCH_REPORT);
        launch.put("crashed", crashed);
        launch.put("startTime", startTime);
        launch.put("runTime", System.currentTimeMillis() - startTime);
        logs.put("launch", launch);
    }

    public void setCrash(Map logs, String stackTrace, String otherThreads, String crashThread, String soId, int count) {
        synchronized (this) {
            this.stackTrace = stackTrace == null ? "" : stackTrace;
        }
        Map<String, Object> crash = new LinkedHashMap<>();
        crash.put("stackTrace", stackTrace);
        crash.put("otherThreads", otherThreads);
        crash.put("crashThread", crashThread);
        crash.put("soId", soId);
        crash.put("count", count);
        logs.put("crash", crash);
    }

    /**
     * The last lines of the main, system and events logcat buffers of this process, each cut to
     * its last maxSize bytes. A buffer that can't be read is "".
     */
    public void setLogcat(Map logs, int mainLines, int systemLines, int eventsLines, long maxSize) {
        Map<String, Object> logcat = new LinkedHashMap<>();
        logcat.put("main", readLogcat("main", mainLines, maxSize));
        logcat.put("system", readLogcat("system", systemLines, maxSize));
        logcat.put("events", readLogcat("events", eventsLines, maxSize));
        logs.put("logcat", logcat);
    }

    private static String readLogcat(String buffer, int lines, long maxSize) {
        if (lines <= 0) {
            return "";
        }
        List<String> command = new ArrayList<>(Arrays.asList("/system/bin/logcat", "-b", buffer, "-d",
                "-v", "threadtime", "-t", String.valueOf(lines), "--pid", String.valueOf(Process.myPid())));
        StringBuilder sb = new StringBuilder();
        java.lang.Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (Exception e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        if (sb.length() > maxSize) {
            return sb.substring(sb.length() - (int) maxSize);
        }
        return sb.toString();
    }

    public synchronized void setSdklog(Map logs) {
        Map<String, Object> sdklog = new HashMap<>();
        sdklog.put("invokes", new ArrayList<>(sdkInvokeLogs));
        logs.put("sdklog", sdklog);
    }

    public synchronized void setLifeCycle(Map logs) {
        Map<String, Object> lifeCycle = new HashMap<>();
        lifeCycle.put("events", new ArrayList<>(lifeCycleLogs));
        logs.put("lifeCycle", lifeCycle);
    }

    /**
     * The end of this session's trace file (files/crashGameLog/trace, see addCrashTrace) and of the
     * game's log file, if one was set.
     */
    public void setGamelog(Map logs) {
        Map<String, Object> gamelog = new LinkedHashMap<>();
        Context context = getContext();
        String tracePath = context == null ? null
                : context.getFilesDir().getAbsolutePath() + "/crashGameLog" + File.separator + "trace";
        String path;
        synchronized (this) {
            path = gameLogPath;
        }
        gamelog.put("trace", CrashUtil.readFileTail(tracePath, MAX_GAME_LOG_SIZE));
        gamelog.put("gameLog", CrashUtil.readFileTail(path, MAX_GAME_LOG_SIZE));
        logs.put("gamelog", gamelog);
    }
}
