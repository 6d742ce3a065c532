/*
 * Starts crash catching once per process. init finds the application context and a log dir, then
 * installs the Java handler with the Java settings. It then starts the native catcher with the
 * native and ANR settings, plus the app version and channel read from the package. Last, it starts
 * a background thread that trims old reports. InitParameters is a builder whose values are read
 * only inside init, so changes made after init have no effect. JavaCrashHandler also logs through
 * getLogger.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.third;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;

import java.io.File;

/**
 * Entry of the crash catcher. init installs the Java crash handler (JavaCrashHandler) and starts
 * the native crash and ANR catcher (NativeHandler, which needs the native library "crashcatch";
 * without it only Java crashes are caught). Reports are written to the log dir, and old ones are
 * trimmed to the sum of the three LogCountMax values.
 */
public class CrashCatch {

    /**
     * Guarded by the class lock of init; once set, later calls return 0 without touching any
     * setting.
     */
    private static boolean initialized = false;
    private static final Logger logger = new Logger();

    /** ANR watch settings handed to the native catcher (ms). */
    private static final int ANR_THRESHOLD_MS = 5000;
    private static final int ANR_CHECK_INTERVAL_MS = 1000;
    private static final int ANR_RETRY_INTERVAL_MS = 500;

    private CrashCatch() {
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Returns 0 when the Java catcher is installed (whether or not the native one started), -1
     * for a null context. A second call does nothing and returns 0.
     */
    public static synchronized int init(Context ctx, InitParameters params) {
        if (initialized) {
            return 0;
        }
        // A null context returns before the flag is set, so a later call with a real context can
        // still install the catchers.
        if (ctx == null) {
            return -1;
        }
        // Set before the setup below, so these steps run at most once even if one of them only
        // logs a failure.
        initialized = true;
        // Null parameters mean all defaults, e.g. 10 reports each for Java, native and ANR.
        if (params == null) {
            params = new InitParameters();
        }

        // During Application.attachBaseContext the application context is not set yet.
        Context appContext = ctx.getApplicationContext();
        if (appContext == null) {
            appContext = ctx;
        }
        // Stored before either catcher is set up, so a crash right after init already finds a
        // context in CrashInfoManager.
        CrashInfoManager.getInstance().setContext(appContext);

        String logDir = params.logDir;
        // Null or empty means a dir in the app's private files dir, e.g. <filesDir>/crashcatch.
        if (logDir == null || logDir.length() == 0) {
            logDir = appContext.getFilesDir() + File.separator + "crashcatch";
        }
        File dir = new File(logDir);
        // A dir that can't be made is only logged; init goes on, and JavaCrashHandler tries mkdirs
        // again when it writes a report.
        if (!dir.exists() && !dir.mkdirs()) {
            logger.w("crashcatch", "CrashCatch can't create log dir " + logDir, null);
        }

        // The Java handler is installed before the native catcher starts and does not depend on
        // its result.
        JavaCrashHandler.getInstance().initialize(logDir, params.javaRethrow,
                params.javaDumpAllThreadsWhiteList, params.javaDumpAllThreadsCountMax,
                params.javaCallback);

        String appVersion = "";
        // If the package can't be read, appVersion stays empty and init continues.
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            logger.w("crashcatch", "CrashCatch can't read the app version", e);
        }

        // The native result is only logged; nativeLogCountMax fills two count slots,
        // FNToolConfig.isTest fills two flags, and the three ANR timing constants above are passed
        // in order.
        int nativeRet = NativeHandler.getInstance().init(appContext,
                null,
                logDir,
                appVersion,
                CrashUtil.getMetaData(appContext, SsjjFNLogManager.META_CHANNEL),
                true,
                true,
                params.nativeLogCountMax,
                params.nativeLogCountMax,
                params.anrLogCountMax,
                true,
                true,
                true,
                true,
                true,
                params.javaLogCountMax,
                null,
                params.nativeCallback,
                true,
                true,
                FNToolConfig.isTest,
                ANR_THRESHOLD_MS,
                ANR_CHECK_INTERVAL_MS,
                ANR_RETRY_INTERVAL_MS,
                FNToolConfig.isTest,
                false,
                params.anrCallback,
                params.anrFastCallback);
        logger.i("crashcatch", "CrashCatch native init: " + nativeRet);

        // Total kept across all three kinds; with the defaults this is 10 + 10 + 10 = 30 report
        // files.
        final int maxLogs = params.javaLogCountMax + params.nativeLogCountMax + params.anrLogCountMax;
        final long delay = params.logFileMaintainDelayMs;
        // Trimming runs off the calling thread, so init returns without waiting for the delay or
        // the file scan.
        Thread maintainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A delay of 0 or less trims at once; the default waits 5000 ms after init.
                    if (delay > 0) {
                        Thread.sleep(delay);
                    }
                    TombstoneManager.maintain(maxLogs);
                } catch (Throwable e) {
                    logger.w("crashcatch", "CrashCatch log maintain failed", e);
                }
            }
        }, "crashcatch_maintain");
        // Daemon, so a pending sleep never keeps the JVM from exiting.
        maintainThread.setDaemon(true);
        maintainThread.start();
        return 0;
    }

    /**
     * Makes a native crash for testing; does nothing when the native catcher did not start.
     */
    public static void testNativeCrash(boolean runInNewThread) {
        NativeHandler.getInstance().testCrash(runInNewThread);
    }

    /**
     * Settings of init; every setter returns this.
     */
    public static class InitParameters {
        /**
         * Null or empty selects the default dir in filesDir.
         */
        String logDir = null;
        long logFileMaintainDelayMs = 5000;
        int placeholderCountMax = 0;
        int placeholderSizeKb = 128;
        boolean crashDialog = false;

        /**
         * True passes the exception on to the handler installed before JavaCrashHandler; false
         * ends the process after the report.
         */
        boolean javaRethrow = true;
        /**
         * Each LogCountMax is a per-kind cap handed to the catchers; their sum is the trim limit.
         */
        int javaLogCountMax = 10;
        /**
         * Regex patterns that a whole thread name must match for its stack to go into a Java
         * report; null dumps every other thread.
         */
        String[] javaDumpAllThreadsWhiteList = null;
        /**
         * 0 or less means no cap on the dumped threads.
         */
        int javaDumpAllThreadsCountMax = 0;
        /**
         * Runs on the crashing thread after the Java report is written.
         */
        ICrashCallback javaCallback = null;

        boolean nativeRethrow = true;
        int nativeLogCountMax = 10;
        String[] nativeDumpAllThreadsWhiteList = null;
        int nativeDumpAllThreadsCountMax = 0;
        ICrashCallback nativeCallback = null;

        boolean anrRethrow = true;
        int anrLogCountMax = 10;
        ICrashCallback anrCallback = null;
        ICrashCallback anrFastCallback = null;

        public InitParameters setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        /** Delay after init before old report files are trimmed. */
        public InitParameters setLogFileMaintainDelayMs(int logFileMaintainDelayMs) {
            this.logFileMaintainDelayMs = logFileMaintainDelayMs;
            return this;
        }

        public InitParameters setPlaceholderCountMax(int placeholderCountMax) {
            this.placeholderCountMax = placeholderCountMax;
            return this;
        }

        public InitParameters setPlaceholderSizeKb(int placeholderSizeKb) {
            this.placeholderSizeKb = placeholderSizeKb;
            return this;
        }

        public InitParameters setCrashDialog(boolean crashDialog) {
            this.crashDialog = crashDialog;
            return this;
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
            this.javaRethrow = rethrow;
            return this;
        }

        public InitParameters setJavaLogCountMax(int countMax) {
            this.javaLogCountMax = countMax;
            return this;
        }

        public InitParameters setJavaDumpAllThreadsWhiteList(String[] whiteList) {
            this.javaDumpAllThreadsWhiteList = whiteList;
            return this;
        }

        public InitParameters setJavaDumpAllThreadsCountMax(int countMax) {
            this.javaDumpAllThreadsCountMax = countMax;
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            this.javaCallback = callback;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            this.nativeRethrow = rethrow;
            return this;
        }

        public InitParameters setNativeLogCountMax(int countMax) {
            this.nativeLogCountMax = countMax;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            this.nativeDumpAllThreadsWhiteList = whiteList;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int countMax) {
            this.nativeDumpAllThreadsCountMax = countMax;
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            this.nativeCallback = callback;
            return this;
        }

        public InitParameters setAnrRethrow(boolean rethrow) {
            this.anrRethrow = rethrow;
            return this;
        }

        public InitParameters setAnrLogCountMax(int countMax) {
            this.anrLogCountMax = countMax;
            return this;
        }

        public InitParameters setAnrCallback(ICrashCallback callback) {
            this.anrCallback = callback;
            return this;
        }

        /** Called when an ANR is seen, before its trace is dumped. */
        public InitParameters setAnrFastCallback(ICrashCallback callback) {
            this.anrFastCallback = callback;
            return this;
        }
    }

    /**
     * The catcher's own log, to logcat.
     */
    public static class Logger {
        /**
         * Each method forwards to android.util.Log at the matching level; the forms taking tr also
         * print its stack trace.
         */
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void w(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    }
}
