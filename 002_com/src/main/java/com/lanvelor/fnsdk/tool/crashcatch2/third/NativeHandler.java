/*
 * Connects Java to the native library "crashcatch". init loads the library, passes device details
 * and configuration to nativeInit, and stores the callbacks and Context that the static callbacks
 * later read. crashCallback and traceCallback each build a report from a dump path: they read or
 * discard the dump, fill a map through CrashInfoManager, write it as JSON to a new cr_*.bin file
 * in JavaCrashHandler's log directory, and hand that path to the registered ICrashCallback. Both
 * callbacks share the static crashInProgress flag, so only the first of them to run in a process
 * produces a report. notifyJavaCrash and testCrash do nothing until init has succeeded.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.third;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class NativeHandler {
    /**
     * Eager singleton. The static callbacks read their ICrashCallback fields from this object, so
     * those fields only take effect once init has been called on it.
     */
    public static final NativeHandler instance = new NativeHandler();
    /**
     * Set by the first crashCallback or traceCallback and never cleared in this class, so every
     * later native crash or ANR in the process is skipped.
     */
    public static boolean crashInProgress = false;

    /**
     * Assigned from init's crashCallback argument. crashCallback invokes it for native crashes
     * with the report path and the main-thread flag.
     */
    public ICrashCallback javaCrashCallback;
    /**
     * Gates notifyJavaCrash, and is also passed to nativeInit.
     */
    public boolean notifyJavaCrashEnabled;
    /**
     * Invoked by traceCallback once the ANR report file has been written, always with false as the
     * main-thread flag.
     */
    public ICrashCallback anrCallback;
    /**
     * Invoked by traceCallbackBeforeDump with a null path, before any ANR report exists.
     */
    public ICrashCallback anrCallbackBeforeDump;

    /**
     * Set in init. traceCallback needs it to reach ActivityManager, and while it is null the ANR
     * report holds only the main thread's stack.
     */
    public static Context appContext = null;

    /**
     * Returns the first line of str with everything from its last '!' onward removed, for example
     * "a!b!c\nd" gives "a!b". It returns "" for null or empty input or on any exception.
     */
    public static String extractFirstLine(String str){

        try{

            if (TextUtils.isEmpty(str) ) {

                return "";
            }
            String firstLine;
            String[] arr;

            arr = str.split("\n");

            // A string made only of newlines splits into an empty array, so arr[0] throws and the
            // outer catch returns "".
            firstLine = arr[0];

            try {
                // lastIndexOf means only the final '!' segment is dropped, and a line without '!'
                // is returned whole.
                if (firstLine.contains("!")) {
                    firstLine = firstLine.substring(0, firstLine.lastIndexOf("!"));
                }
            }catch (Throwable e){
            }

            return firstLine;

        }catch (Throwable e){
            return "";
        }
    }

    /**
     * Becomes true only after nativeInit returns 0. A failed init leaves it false.
     */
    public boolean initialized = false;

    public static NativeHandler getInstance() {
        return instance;
    }

    /**
     * Returns 0 on success, -2 if the library cannot be loaded, and -3 if nativeInit returns
     * nonzero or throws. A null libLoader falls back to System.loadLibrary.
     */
    public int init(Context context,
                    ILibLoader libLoader,
                    String dumpPath,
                    String appVersion,
                    String channelId,
                    boolean enableNativeCrash,
                    boolean enableAnr,
                    int logFileCount,
                    int dumpFileCount,
                    int anrFileCount,
                    boolean enableSdkLog,
                    boolean enableLifeCycle,
                    boolean enableGameLog,
                    boolean enableAllThreadInfo,
                    boolean enableMemInfo,
                    int crashLogCount,
                    String[] extraLogs,
                    ICrashCallback crashCallback,
                    boolean notifyJavaCrashEnabled,
                    boolean enableAnrTrace,
                    boolean enableDebugLog,
                    int anrThreshold,
                    int anrCheckInterval,
                    int anrRetryInterval,
                    boolean enableTest,
                    boolean enableCrashPoint,
                    ICrashCallback anrCallback,
                    ICrashCallback anrCallbackBeforeDump)
    {
        if (null == libLoader) {
            try{
                System.loadLibrary("crashcatch");
            }catch(Throwable e){
                CrashCatch.getLogger().e("crashcatch", "NativeHandler System.loadLibrary failed", e);
                return -2;
            }
        } else {
            try{
                libLoader.loadLibrary("crashcatch");
            }catch(Throwable e){
                CrashCatch.getLogger().e("crashcatch", "NativeHandler ILibLoader.loadLibrary failed", e);
                return -2;
            }
        }



        // These fields are assigned before nativeInit runs, so they stay set even when init then
        // returns -3.
        NativeHandler.appContext = context;
        this.javaCrashCallback = crashCallback;
        this.notifyJavaCrashEnabled = notifyJavaCrashEnabled;
        this.anrCallback = anrCallback;
        this.anrCallbackBeforeDump = anrCallbackBeforeDump;

        try{
            // The arguments are positional and must follow nativeInit's parameter order exactly.
            // The device fields come from Build and Util, the library path from the app's
            // nativeLibraryDir, and the rest are the caller's settings.
            int ret = nativeInit(Build.VERSION.SDK_INT,
                    Build.VERSION.RELEASE,
                    Util.getAbiList(),
                    Build.MANUFACTURER,
                    Build.BRAND,
                    Util.getMobileModel(),
                    Build.FINGERPRINT,
                    dumpPath,
                    appVersion,
                    context.getApplicationInfo().nativeLibraryDir,
                    channelId,
                    enableNativeCrash,
                    enableAnr,
                    logFileCount,
                    dumpFileCount,
                    anrFileCount,
                    enableSdkLog,
                    enableLifeCycle,
                    enableGameLog,
                    enableAllThreadInfo,
                    enableMemInfo,
                    crashLogCount,
                    extraLogs,
                    notifyJavaCrashEnabled,
                    enableAnrTrace,
                    anrThreshold,
                    anrCheckInterval,
                    anrRetryInterval,
                    enableTest,
                    enableCrashPoint
            );

            // Any nonzero native status maps to -3 and does not set initialized.
            if (0 != ret) {
                CrashCatch.getLogger().e("crashcatch", "NativeHandler init failed");
                return -3;
            }

            this.initialized = true;
            return 0;

        }catch(Throwable e){
            CrashCatch.getLogger().e("crashcatch", "NativeHandler init failed", e);
            return -3;
        }
    }

    public void notifyJavaCrash()
    {
        // Both conditions must hold: a successful init, and notifyJavaCrashEnabled being true at
        // init time.
        if (this.initialized && this.notifyJavaCrashEnabled) {
            nativeNotifyJavaCrashed();
        }
    }

    public void testCrash(boolean isCallStack)
    {
        if (this.initialized) {
            // The boolean is passed to native code as 1 or 0.
            nativeTestCrash( isCallStack ? 1 : 0);
        }
    }

    /**
     * The Java signature must match the native implementation. Adding, removing or reordering
     * parameters breaks the JNI binding.
     */
    public static native int nativeInit(int osSdkInt,
                                    String system,
                                    String cpuAbi,
                                    String manufacturer,
                                    String brand,
                                    String model,
                                    String buildFinger,
                                    String dumpPath,
                                    String appVersion,
                                    String applicationLibPath,
                                    String channelId,
                                    boolean enableNativeCrash,
                                    boolean enableAnr,
                                    int logFileCount,
                                    int dumpFileCount,
                                    int anrFileCount,
                                    boolean enableSdkLog,
                                    boolean enableLifeCycle,
                                    boolean enableGameLog,
                                    boolean enableAllThreadInfo,
                                    boolean enableMemInfo,
                                    int crashLogCount,
                                    String[] extraLogs,
                                    boolean notifyJavaCrashEnabled,
                                    boolean enableAnrTrace,
                                    int anrThreshold,
                                    int anrCheckInterval,
                                    int anrRetryInterval,
                                    boolean enableTest,
                                    boolean enableCrashPoint);

    public static native void nativeNotifyJavaCrashed();

    public static native void nativeTestCrash(int isCallStack);

    /**
     * Returns the file's lines, each followed by "\n", so the result ends with a newline even when
     * the file does not. It returns "" if the file is missing or reading throws.
     */
    public static String readFile(String path)
    {
        String ret = "";
        try{
            File dumpFile = new File(path);
            if (dumpFile.exists()) {
                BufferedReader is = new BufferedReader(new FileReader(dumpFile));
                String line = is.readLine();
                StringBuilder dumpContent = new StringBuilder();
                while(null != line){
                    dumpContent.append(line).append("\n");
                    line = is.readLine();
                }
                is.close();
                ret = dumpContent.toString();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Scans the threads in the calling thread's group and returns the first match's stack as
     * "\njava stacktrace:\n" followed by one "    at <frame>" line per frame. It returns null when
     * nothing matches or when anything throws.
     */
    public static String getThreadStackTrace(boolean isMainThread, String threadName){
        CrashLog.i("isMainThread " + isMainThread);
        CrashLog.i("threadName " + threadName);
        int number;

        try{
            ThreadGroup currentGroup = Thread.currentThread().getThreadGroup();
            number = currentGroup.activeCount();
            Thread[] threads = new Thread[number];
            currentGroup.enumerate(threads);

            StringBuilder javaStackBuilder = new StringBuilder();
            for (int i = 0; i < number; i++) {
                Thread thread = threads[i];

                // In main mode only a thread named exactly "main" matches. Otherwise a thread
                // matches when its name contains threadName, for example "GLThread 12" for
                // "GLThread", but no thread matches when threadName equals "UnityMain" in any
                // letter case.
                if ((isMainThread && thread.getName().equals("main")) ||
                        (!isMainThread && thread.getName().contains(threadName) && !"UnityMain".equalsIgnoreCase(threadName))
                )
                {
                    javaStackBuilder.append("\njava stacktrace:\n");
                    StackTraceElement[] stackTraceEmts = thread.getStackTrace();
                    for (StackTraceElement element : stackTraceEmts) {
                        javaStackBuilder.append("    at ").append(element.toString()).append("\n");
                    }
                    // 跳出循环
                    return javaStackBuilder.toString();
                }
            }
        }catch (Throwable e) {
            CrashLog.i("NativeHandler getStacktraceByThreadName failed " + e.getMessage());
        }

        return null;
    }

    // Called from native code when a native crash has been dumped
    public static void crashCallback(String dumpPath, String nativeThreadLib, boolean hasStackTrace, boolean isMainThread, String threadId) {
        CrashLog.i("native崩溃捕获");
        // Checking and setting the flag here shares the one-report rule with traceCallback.
        // Whichever callback runs first wins.
        if (NativeHandler.crashInProgress) {
            return;
        }
        NativeHandler.crashInProgress = true;

        String nativeReason = "";
        String nativeStack = "";
        String crashSoId = "";
        String content = readFile(dumpPath);
        if (!TextUtils.isEmpty(content)) {
            try {
                String[] arr;
                // The dump is expected to hold "reason---fnsdk---stack---fnsdk---soid". With fewer
                // parts the array access throws after the earlier assignments, so "r---fnsdk---s"
                // gives reason "r", stack "s" and an empty soid.
                arr = content.split("---fnsdk---");
                // reason
                nativeReason = arr[0];
                // stack
                nativeStack = arr[1];
                // crash soid
                crashSoId = arr[2];

            } catch (Throwable t) {
            }
        }

        CrashLog.i("soid: " + crashSoId);

        // 删除dump文件
        if (!FNToolConfig.isTest) {
            // The dump is read before this point, so deleting it loses nothing. It is kept when
            // FNToolConfig.isTest is set.
            CrashUtil.deleteFile(dumpPath);
        }

        File crashFile = null;

        // Fills in as <logDir>/cr_<millis><word>.bin.
        String formatShortMessage = "%s/%s_%s%s";

        String crashFilePath = "";
        try {
            // The path is <logDir>/cr_<millis><word>.bin. If the file can't be made, the path is ""
            // and the callback still receives it.
            crashFilePath = String.format(
                    Locale.US,
                    formatShortMessage,
                    JavaCrashHandler.getInstance().getLogDir(),
                    "cr",
                    System.currentTimeMillis() + StringUtils.generateWord(),
                    ".bin");
            crashFile = new File(crashFilePath);
            // createNewFile returns false when the file already exists, and that case is treated
            // like a failure here.
            if (!crashFile.createNewFile()) {
                crashFilePath = "";
                crashFile = null;
            }
        } catch (Exception e) {
            crashFilePath = "";
            crashFile = null;
            CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler createLogFile failed", e);
        }
        // Each CrashInfoManager setter adds its section to this map, which is then serialized as a
        // single JSON object.
        HashMap<String, Map> logs = new HashMap<>();

        // The short message is the first stack line with its last '!' segment removed. The reason
        // or message becomes "unknown" when empty.
        String shortMessage = extractFirstLine(nativeStack);
        if (TextUtils.isEmpty(nativeReason)) {
            nativeReason = "unknown";
        }

        if (TextUtils.isEmpty(shortMessage)) {
            shortMessage = "unknown";
        }

        CrashInfoManager.getInstance().setBaseInfo(logs, nativeReason, shortMessage, "native");
        CrashInfoManager.getInstance().setDevInfo(logs);
        CrashInfoManager.getInstance().setLaunch(logs, true);
        // Describes the other threads relative to the thread running this callback.
        String threadsInfo = JavaCrashHandler.getInstance().getOtherThreadsInfo(Thread.currentThread());
        String javaStack = getThreadStackTrace(isMainThread, threadId);
        // The Java stack of the matching thread, if one is found, is appended after the native
        // stack. The crashing thread's id and the library's soid are passed as well.
        CrashInfoManager.getInstance().setCrash(logs,
                nativeStack + (javaStack == null ? "" : javaStack),
                threadsInfo,
                threadId,
                crashSoId,
                0);
        CrashInfoManager.getInstance().setLogcat(logs,
                JavaCrashHandler.getInstance().getLogcatMainLines(),
                JavaCrashHandler.getInstance().getLogcatSystemLines(),
                JavaCrashHandler.getInstance().getLogcatEventsLines(),
                JavaCrashHandler.getInstance().getLogcatExtra());
        CrashInfoManager.getInstance().setSdklog(logs);
        CrashInfoManager.getInstance().setLifeCycle(logs);
        CrashInfoManager.getInstance().setGamelog(logs);

        // The report is written only when the file was created. Mode "rws" makes each write also
        // sync the file's content and metadata to storage.
        if (crashFile != null) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(crashFile, "rws");
                raf.write(new JSONObject(logs).toString().getBytes());
            } catch (Exception e) {
                CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler write log file failed", e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
        }
        // The callback still runs when no file was written, and then receives "". Only an
        // Exception it throws is logged; an Error is not caught here.
        ICrashCallback callback = NativeHandler.getInstance().javaCrashCallback;
        if (callback != null) {
            try {
                callback.onCrash(crashFilePath, isMainThread);
            } catch (Exception e) {
                CrashCatch.getLogger().w("crashcatch", "NativeHandler native crash callback.onCrash failed", e);
            }
        }
    }

    // Called from native code when an ANR trace has been dumped
    public static void traceCallback(String dumpPath, String nativeThreadLib) {
        CrashLog.i("anr崩溃捕获");
        // This uses the same flag as crashCallback, so an ANR after a native crash report is
        // ignored, and the reverse holds too.
        if (NativeHandler.crashInProgress) {
            return;
        }
        NativeHandler.crashInProgress = true;

        StringBuilder sb = new StringBuilder();
        try {
            // The main thread's stack is captured first, before the wait below, so it reflects the
            // moment the callback ran.
            StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                sb.append(stackTraceElement.toString()).append("\n");
            }
        }catch (Throwable ignore) {
            // Ignore
        }

        String info = "";
        String shortMsg = null;
        if (null != NativeHandler.appContext) {
            try {
                List<ActivityManager.ProcessErrorStateInfo> processErrorList;
                // Polls every 500 ms, for up to 10 s, until the system reports the process error
                // state. Without one, the loop below throws and info keeps only the stack.
                int polls = 0;
                // Polls every 500 ms, for up to 20 tries (about 10 s), until the system reports a
                // process error state.
                do {
                    ActivityManager am = (ActivityManager) NativeHandler.appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    android.os.Process.myPid();
                    processErrorList = am.getProcessesInErrorState();
                    if (null == processErrorList) {
                        Thread.sleep(500);
                    }
                } while (null == processErrorList && ++polls < 20);
                CrashLog.i("processErrorList is NOT null !!!!");
                // The last non-null entry supplies shortMsg and longMsg. Entries are not filtered
                // by process id here.
                for (ActivityManager.ProcessErrorStateInfo info2: processErrorList) {
                    if (null != info2) {
                        shortMsg = info2.shortMsg;
                        info = "longMsg:\n" + info2.longMsg + "\n";
                    }
                }
            }catch (Throwable ignore) {
                // Ignore
            }
        }

        // info is "longMsg:\n<longMsg>\n" followed by the stack frames, or only the frames when no
        // error state was found.
        info += sb.toString();

        // 删除dump文件
        if (!FNToolConfig.isTest) {
            CrashUtil.deleteFile(dumpPath);
        }

        File crashFile = null;
        String formatShortMessage = "%s/%s_%s%s";

        String crashFilePath = "";
        try {
            crashFilePath = String.format(
                    Locale.US,
                    formatShortMessage,
                    JavaCrashHandler.getInstance().getLogDir(),
                    "cr",
                    System.currentTimeMillis() + StringUtils.generateWord(),
                    ".bin");
            crashFile = new File(crashFilePath);
            if (!crashFile.createNewFile()) {
                crashFilePath = "";
                crashFile = null;
            }
        } catch (Exception e) {
            crashFilePath = "";
            crashFile = null;
            CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler createLogFile failed", e);
        }

        HashMap<String, Map> logs = new HashMap<>();

        String firstLine = "";
        try{
            // When a longMsg was found, the first line is the literal "longMsg:". Otherwise it is
            // the first main-thread frame, or "" when info is empty.
            firstLine = info.split("\n")[0];

        }catch (Throwable e){
        }
        // The simple name is derived from shortMsg. "ANR Input dispatching timed out (...)" gives
        // "Input dispatching timed out", and "ANR Broadcast of Intent" gives "Broadcast of
        // Intent". A message not starting with "ANR " keeps ANR_EXCEPTION, and exactly "ANR "
        // yields "", which becomes "unknown" below.
        String simpleName = "ANR_EXCEPTION";
        if (!TextUtils.isEmpty(shortMsg)) {
            try {
                if (shortMsg.startsWith("ANR ")) {
                    if (shortMsg.contains("Input dispatching timed out")) {
                        simpleName = "Input dispatching timed out";
                    } else {
                        simpleName = shortMsg.substring("ANR ".length());
                    }
                }
            }catch (Throwable e) {
                // Ignore
            }
        }

        if (TextUtils.isEmpty(simpleName)) {
            simpleName = "unknown";
        }
        if (TextUtils.isEmpty(shortMsg)) {
            shortMsg = "unknown";
        }

        // For example, with no error state found, shortMsg becomes "unknown\n<first main frame>".
        if (!TextUtils.isEmpty(firstLine)) {
            shortMsg = shortMsg + "\n" + firstLine;
        }

        CrashInfoManager.getInstance().setBaseInfo(logs, simpleName, shortMsg, "anr");
        CrashInfoManager.getInstance().setDevInfo(logs);
        CrashInfoManager.getInstance().setLaunch(logs, true);
        String threadsInfo = JavaCrashHandler.getInstance().getOtherThreadsInfo(Thread.currentThread());
        // An ANR is always recorded against thread "main(1)" with an empty soid, and info serves
        // as the stack.
        CrashInfoManager.getInstance().setCrash(logs, info, threadsInfo, "main(1)", "", 0);
        CrashInfoManager.getInstance().setLogcat(logs,
                JavaCrashHandler.getInstance().getLogcatMainLines(),
                JavaCrashHandler.getInstance().getLogcatSystemLines(),
                JavaCrashHandler.getInstance().getLogcatEventsLines(),
                JavaCrashHandler.getInstance().getLogcatExtra());
        CrashInfoManager.getInstance().setSdklog(logs);
        CrashInfoManager.getInstance().setLifeCycle(logs);
        CrashInfoManager.getInstance().setGamelog(logs);

        if (crashFile != null) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(crashFile, "rws");
                raf.write(new JSONObject(logs).toString().getBytes());
            } catch (Exception e) {
                CrashCatch.getLogger().e("crashcatch", "JavaCrashHandler write log file failed", e);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
        }
        // Receives "" as the path when the report file could not be created.
        ICrashCallback callback = NativeHandler.getInstance().anrCallback;
        if (callback != null) {
            try {
                callback.onCrash(crashFilePath, false);
            } catch (Exception e) {
                CrashCatch.getLogger().w("crashcatch", "NativeHandler ANR callback.onCrash failed", e);
            }
        }
    }

    /**
     * Unlike the other callbacks, this one does not check or set crashInProgress and does not
     * depend on initialized. It runs whenever a callback is registered.
     */
    public static void traceCallbackBeforeDump() {
        ICrashCallback callback = NativeHandler.getInstance().anrCallbackBeforeDump;
        if (callback != null) {
            try {
                callback.onCrash(null, false);
            } catch (Exception e) {
                CrashCatch.getLogger().w("crashcatch", "NativeHandler ANR callback.onCrash failed", e);
            }
        }
    }

}
