/*
 * Gates Android logging behind the static logEnabled flag: init sets the flag from whether a file
 * under external storage exists, and the i methods write to Logcat with newlines removed while it
 * is true.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CrashLog {

    public static boolean logEnabled = false;

    public static void i(String msg) {
        String tag = "";
        String out = tag + msg;

        if (logEnabled) {
            Log.i(tag, ("" + out).replace("\n", ""));
        } else {
            System.out.println(tag);
        }
    }

    public static void i(String tag, String msg) {
        String out = "" + msg;
        if (logEnabled) {
            Log.i(tag, ("" + out).replace("\n", ""));
        }
    }

    public static void init() {
        String sdFile = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

        try {
            // 通过检测文件来判断log是否打印
            logEnabled = new File(sdFile + StringUtils.dd(""))
                    .exists();
        } catch (Throwable ex) {
            // On any failure the stack trace is printed and logEnabled keeps its earlier value.
            ex.printStackTrace();
        }

    }

}
