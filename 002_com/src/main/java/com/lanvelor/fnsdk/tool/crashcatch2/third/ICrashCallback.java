package com.lanvelor.fnsdk.tool.crashcatch2.third;

/**
 * Told of a crash once its report file is written. logPath is the report file ("" if it could
 * not be made, null for the ANR call before the dump). The flag is whether the crashed thread was
 * the main thread (the ANR calls pass false). An exception thrown here is only logged.
 */
public interface ICrashCallback {
    void onCrash(String logPath, boolean succ) throws Exception;
}
