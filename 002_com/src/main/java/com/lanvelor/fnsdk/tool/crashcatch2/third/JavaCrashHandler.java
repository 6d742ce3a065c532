/*
 * Runs at crash time on the crashing thread, using settings that initialize stores on the single
 * instance: log dir, rethrow flag, thread white list and cap, and callback. uncaughtException
 * first puts the earlier handler back, then calls handleException. That method notifies
 * NativeHandler, creates an empty cr_*.bin file, and fills one map with CrashInfoManager's
 * sections, including the stacks of the crashed and other threads. It then writes the map as JSON
 * and calls the callback. With a null log dir the file step fails, and the callback gets an empty
 * path.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.third;

import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.StringUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The Java crash catcher: the process's default uncaught-exception handler. On a crash it writes
 * a report file (JSON, see CrashInfoManager) to the log dir, tells the callback, and then hands
 * the exception to the handler that was installed before it (rethrow), or ends the process.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Eager singleton; CrashCatch configures it through initialize.
     */
    private static final JavaCrashHandler instance = new JavaCrashHandler();

    /** Lines of the main, system and events logcat buffers put into a report. */
    private static final int LOGCAT_MAIN_LINES = 200;
    private static final int LOGCAT_SYSTEM_LINES = 50;
    private static final int LOGCAT_EVENTS_LINES = 50;
    /** Most bytes of logcat text kept in a report. */
    private static final long LOGCAT_MAX_SIZE = 100 * 1024L;

    /**
     * The handler that was the default before this one; null when there was none.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    private String logDir;
    private boolean rethrow = true;
    private String[] dumpAllThreadsWhiteList;
    private int dumpAllThreadsCountMax;
    private ICrashCallback callback;

    private JavaCrashHandler() {
    }

    public static JavaCrashHandler getInstance() {
        return instance;
    }

    void initialize(String logDir, boolean rethrow, String[] dumpAllThreadsWhiteList,
                    int dumpAllThreadsCountMax, ICrashCallback callback) {
        this.logDir = logDir;
        this.rethrow = rethrow;
        this.dumpAllThreadsWhiteList = dumpAllThreadsWhiteList;
        this.dumpAllThreadsCountMax = dumpAllThreadsCountMax;
        this.callback = callback;

        // When initialize runs again, this is already the default, so the earlier handler is kept
        // rather than replaced by this, which would make rethrow call back into itself.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            this.defaultHandler = current;
        }
        try {
            // A failure here is only logged: the settings stay stored, but crashes don't reach
            // this handler.
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler setDefaultUncaughtExceptionHandler failed", e);
        }
    }

    public String getLogDir() {
        return logDir;
    }

    public int getLogcatMainLines() {
        return LOGCAT_MAIN_LINES;
    }

    public int getLogcatSystemLines() {
        return LOGCAT_SYSTEM_LINES;
    }

    public int getLogcatEventsLines() {
        return LOGCAT_EVENTS_LINES;
    }

    /**
     * The most bytes of logcat text a report keeps.
     */
    public long getLogcatExtra() {
        return LOGCAT_MAX_SIZE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Put the previous handler back first, so a crash inside this handler goes there.
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }

        try {
            handleException(thread, throwable);
        } catch (Throwable e) {
            CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler handleException failed", e);
        }

        // With rethrow set and no earlier handler, the method simply returns once the report is
        // done.
        if (rethrow) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        } else {
            // Kills its own process, then exits the VM with status 10.
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    private void handleException(Thread thread, Throwable throwable) {
        // NativeHandler is told before any file work starts.
        NativeHandler.getInstance().notifyJavaCrash();

        String crashFilePath = "";
        File crashFile = null;
        try {
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // With logDir /x/crashcatch, time 1234 and generated word ab, the path is
            // /x/crashcatch/cr_1234ab.bin; the number and the word join as text.
            crashFilePath = String.format(Locale.US, "%s/%s_%s%s", logDir, "cr",
                    System.currentTimeMillis() + StringUtils.generateWord(), ".bin");
            crashFile = new File(crashFilePath);
            // If the name already exists, no file is written, but the report is still built and
            // the callback gets an empty path.
            if (!crashFile.createNewFile()) {
                crashFilePath = "";
                crashFile = null;
            }
        } catch (Exception e) {
            crashFilePath = "";
            crashFile = null;
            CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler createLogFile failed", e);
        }

        String crashName = throwable.getClass().getName();
        String crashMessage = throwable.getMessage();
        // Null or empty messages are recorded as unknown.
        if (TextUtils.isEmpty(crashMessage)) {
            crashMessage = "unknown";
        }

        // Every setter below adds its section to this one map, which is serialised whole as a
        // single JSON object.
        HashMap<String, Map> logs = new HashMap<>();
        CrashInfoManager.getInstance().setBaseInfo(logs, crashName, crashMessage, "java");
        CrashInfoManager.getInstance().setDevInfo(logs);
        CrashInfoManager.getInstance().setLaunch(logs, true);
        CrashInfoManager.getInstance().setCrash(logs,
                getStackTraceString(throwable),
                getOtherThreadsInfo(thread),
                thread.getName() + "(" + thread.getId() + ")",
                "",
                0);
        // Passes the caps: 200 main, 50 system and 50 events lines, and 100 KB of text.
        CrashInfoManager.getInstance().setLogcat(logs, getLogcatMainLines(), getLogcatSystemLines(),
                getLogcatEventsLines(), getLogcatExtra());
        CrashInfoManager.getInstance().setSdklog(logs);
        CrashInfoManager.getInstance().setLifeCycle(logs);
        CrashInfoManager.getInstance().setGamelog(logs);

        if (crashFile != null) {
            RandomAccessFile raf = null;
            try {
                // Mode rws writes content and metadata synchronously to storage, so the report is
                // on disk before the process may be killed right after.
                raf = new RandomAccessFile(crashFile, "rws");
                raf.write(new JSONObject(logs).toString().getBytes("UTF-8"));
            } catch (Exception e) {
                CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler write log file failed", e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (callback != null) {
            try {
                // Called even when no report file exists, with an empty path.
                callback.onCrash(crashFilePath, thread == Looper.getMainLooper().getThread());
            } catch (Exception e) {
                CrashCatch.getLogger().w("crashcatch", "JavaCrashHandler callback.onCrash failed", e);
            }
        }
    }

    private static String getStackTraceString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace includes the cause chain, so the text holds every Caused by section.
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * The stacks of the other live threads: those whose name matches one of the white-list
     * patterns (all when there is no list), at most dumpAllThreadsCountMax of them (no limit when
     * it is 0 or less).
     */
    public String getOtherThreadsInfo(Thread crashedThread) {
        Pattern[] patterns = null;
        // A pattern that fails to compile leaves a null slot that matches nothing; an empty list,
        // or one where no pattern compiles, dumps no thread.
        if (dumpAllThreadsWhiteList != null) {
            patterns = new Pattern[dumpAllThreadsWhiteList.length];
            for (int i = 0; i < dumpAllThreadsWhiteList.length; i++) {
                try {
                    patterns[i] = Pattern.compile(dumpAllThreadsWhiteList[i]);
                } catch (Exception e) {
                    CrashCatch.getLogger().w("crashcatch", "JavaCrashHandler bad thread pattern: " + dumpAllThreadsWhiteList[i], e);
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        int count = 0;
        try {
            // getAllStackTraces has no set order, so which matched threads fit under the cap can
            // differ between crashes.
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                if (thread == crashedThread || !matches(patterns, thread.getName())) {
                    continue;
                }
                // The cap counts only matched threads; with a cap of 2, the third match ends the
                // loop.
                if (dumpAllThreadsCountMax > 0 && count >= dumpAllThreadsCountMax) {
                    break;
                }
                count++;
                sb.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n");
                sb.append("thread: ").append(thread.getName()).append("(").append(thread.getId()).append(")")
                        .append(", state: ").append(thread.getState()).append("\n");
                for (StackTraceElement element : entry.getValue()) {
                    sb.append("    at ").append(element.toString()).append("\n");
                }
            }
        } catch (Throwable e) {
            CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler getOtherThreadsInfo failed", e);
        }
        return sb.toString();
    }

    private static boolean matches(Pattern[] patterns, String name) {
        if (patterns == null) {
            return true;
        }
        for (Pattern pattern : patterns) {
            // matches needs the whole name to fit: the pattern main accepts main but not main2;
            // use .*pool.* to match part of a name.
            if (pattern != null && pattern.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }
}
