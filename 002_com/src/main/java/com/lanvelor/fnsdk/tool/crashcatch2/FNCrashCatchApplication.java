/*
 * Hooks crash capture into application start-up: attachBaseContext sets up the CrashCatch library
 * with one shared callback for Java, native and ANR crashes and prepares the game trace file, and
 * onCreate records whether this is the main process. When a crash is reported, the callback
 * uploads its log file and waits up to five seconds for the result. The result arrives through the
 * static errorMsg and reportResult fields and the volatile uploadFinished flag. The callback then
 * sends a summary event and, if enabled and in the main process, opens CrashActivity.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fnsdk.platform.FNApplication;
import com.lanvelor.fnsdk.tool.crashcatch2.core.FNCrashListener;
import com.lanvelor.fnsdk.tool.crashcatch2.core.FNUploadManager;
import com.lanvelor.fnsdk.tool.crashcatch2.core.InvokeYDLogManager;
import com.lanvelor.fnsdk.tool.crashcatch2.third.CrashCatch;
import com.lanvelor.fnsdk.tool.crashcatch2.third.ICrashCallback;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;

import java.io.File;

public class FNCrashCatchApplication extends FNApplication {

    /**
     * Static result of the latest crash upload. Each onCrash resets it to these defaults and reads
     * it when it builds the summary event.
     */
    public static String reportResult = "report_fail";
    public static String errorMsg = "timeout";
    private boolean mainProcess;
    /**
     * Written by the upload callback and polled by the crashing thread in onCrash; volatile so
     * each pass of the polling loop rereads it instead of using a cached value.
     */
    private volatile boolean uploadFinished = false;

    /**
     * Finds this process's name by matching its pid against the running app processes. Returns an
     * empty string if none matches or the lookup throws, which makes onCreate treat the process as
     * not the main one.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Two slots, return code and message, kept in an array so the anonymous callbacks can
        // write to them; both stay null unless an upload fails.
        final String[] subErrorMsg = new String[2];

        ICrashCallback crashCallback = new ICrashCallback() {
            @Override
            public void onCrash(final String logPath, boolean succ) {
                //回调处理相关
                CrashLog.i("shouldShowDialog: " + FNToolConfig.shouldShowDialog + " isMainProcess: " + isMainProcess());
                long sendStartTime = System.currentTimeMillis();
                // Clears what a previous crash report left behind, so a missing callback reads as
                // a timeout rather than an old result.
                subErrorMsg[0] = null;
                subErrorMsg[1] = null;
                setErrorMsg("timeout");
                setReportResult("report_fail");
                setUploadFinished(false);
                FNUploadManager.uploadLogFile(CrashUtil.getCurBaseInfo(), logPath, false, new FNCrashListener() {
                    @Override
                    public void onCallback(int code, String msg) {
                        CrashLog.i("上报回调 code: " + code+"msg: "+ msg);
                        if (code == 0) {
                            File crashLogFile = new File(logPath);
                            if (crashLogFile.exists()) {
                                boolean delete = crashLogFile.delete();
                                CrashLog.i(crashLogFile.getName() + " is delete? " + delete);
                            }
                            setErrorMsg("");
                            setReportResult("report_succ");
                        } else {
                            setErrorMsg("fail");
                            subErrorMsg[0] = code + "";
                            subErrorMsg[1] = msg;
                            setReportResult("report_fail");
                        }
                        setUploadFinished(true);
                    }
                });

                // 等待上报回调，最多5秒
                while (!isUploadFinished() && System.currentTimeMillis() - sendStartTime < 5000) {
                }
                // If no callback arrives within 5 s, errorMsg stays "timeout" and reportResult
                // stays "report_fail", as set at the start of onCrash. A failed upload
                // gives, for example,
                // "rid:<rid>|err_msg:fail|ret_code:-1|ret_msg:<msg>|stacktrace:<trace>".
                StringBuffer sb = new StringBuffer("");
                sb.append("rid:").append(CrashUtil.getChannelEnvField("rid"));
                // After a successful upload errorMsg is empty, so the event carries only rid and
                // stacktrace; ret_code and ret_msg are added only when the failure callback filled
                // them.
                if (!TextUtils.isEmpty(getErrorMsg())) {
                    sb.append("|").append("err_msg:").append(getErrorMsg());
                    if (!TextUtils.isEmpty(subErrorMsg[0])) {
                        sb.append("|").append("ret_code:").append(subErrorMsg[0]);
                    }
                    if (!TextUtils.isEmpty(subErrorMsg[1])) {
                        sb.append("|").append("ret_msg:").append(subErrorMsg[1]);
                    }
                }
                sb.append("|").append("stacktrace:").append(CrashInfoManager.getInstance().getStackTrace());
                FNUploadManager.sendYDLog("fncrash",getReportResult(),sb.toString());
                // mainProcess is set in onCreate, so a crash before onCreate runs leaves it false
                // and no dialog appears.
                if (FNToolConfig.shouldShowDialog && isMainProcess()) {
                    showCrashDialog();
                }
            }
        };

        // Registered as the fast ANR callback; it only logs, while full ANR reports go through
        // crashCallback.
        ICrashCallback anrFastCallback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, boolean succ) throws Exception {
                CrashLog.i("anrFastCallback is called");
            }
        };

        // Test builds keep logs in app-specific external storage and other builds in internal
        // files storage, both under a crashcatch subfolder.
        String logDir = (FNToolConfig.isTest ? getExternalFilesDir(null) : getFilesDir()) + File.separator + "crashcatch";
        // The same crashCallback is passed for Java, native and ANR reports, so each kind goes
        // through the same upload, summary event and optional dialog.
        CrashCatch.init(this, new CrashCatch.InitParameters()
                //java的crash捕获
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(crashCallback)
                //用于捕获native的crash
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^crashcatch\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(crashCallback)
                //用于捕获ANR的crash
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(crashCallback)
                .setAnrFastCallback(anrFastCallback)

                // 其他设置
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(1000)
                .setLogDir(logDir)
                .setCrashDialog(FNToolConfig.shouldShowDialog));
        // Same path that the addCrashTrace function appends to; here the helper is called with
        // empty content and the append flag off at each start.
        String gameLogFile = getFilesDir().getAbsolutePath() + "/crashGameLog";
        CrashUtil.saveContentToFile(gameLogFile, "trace", "", false);
        CrashUtil.trustCers();
        InvokeYDLogManager.getInstance().setFNInfo(this);
        InvokeYDLogManager.getInstance().init(this);
        Log.i("fnsdk", "CrashCatch SDK init: end");
    }

    private void showCrashDialog() {
        startCrashActivity();
    }

    private void startCrashActivity() {
        Intent intent = new Intent(this, CrashActivity.class);
        intent.putExtra("Progress", android.os.Process.myPid());
        intent.putExtra("rid", CrashUtil.getChannelEnvField("rid"));
        intent.putExtra("gid", CrashUtil.getMetaData(this, "com.lanvelor.fnsdk.FNGID"));
        intent.putExtra("pid", CrashUtil.getChannelEnvField("fnpid"));
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static String getErrorMsg() {
        return errorMsg;
    }

    public static String setErrorMsg(String errorMsg) {
        FNCrashCatchApplication.errorMsg = errorMsg;
        return errorMsg;
    }

    public static String setReportResult(String mReportResult) {
        reportResult = mReportResult;
        return mReportResult;
    }

    public static String getReportResult() {
        return reportResult;
    }

    private boolean isUploadFinished() {
        return uploadFinished;
    }

    private boolean setUploadFinished(boolean uploadFinished) {
        this.uploadFinished = uploadFinished;
        return uploadFinished;
    }

    private boolean isMainProcess() {
        return mainProcess;
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate. A process counts as main only when its name equals the
        // package name, so a process with a name suffix, or one whose name could not be found,
        // gives false.
        mainProcess = getApplicationContext().getPackageName().equals(getCurrentProcessName());
        CrashLog.i("isMainProcess: " + mainProcess);
        super.onCreate();
    }
}
