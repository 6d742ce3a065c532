/*
 * Sends info and error messages to the Android log under one shared tag, and can record whether a
 * directory on external storage exists. That check updates a static flag on each call, and neither
 * logging method reads it.
 */
package com.welvaren.net.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * sdk的日志输出类
 *
 */
public class SdkLog {

    /**
     * sdk路径
     */
    private static final String sdkPath = Environment.getExternalStorageDirectory() + File.separator + "ssjjSdk";
    /**
     * sdk路径是否存在
     */
    private static boolean sdkDirExists = false;
    private static boolean enabled = false;

    /**
     * 检查一次sdk路径是否存在
     *
     * @return 总是返回true
     */
    public static boolean checkSdkDirExists() {
        File file = new File(sdkPath);
        sdkDirExists = file.exists();
        // Returns true even when the directory is absent, so callers must read the flag instead.
        return true;
    }

    /**
     * 输出日志信息
     *
     * @param s 日志内容
     */
    public static void logInfo(String s) {
        Log.i("43_Sdk", s);
    }

    /**
     * 输出错误日志信息
     *
     * @param s 日志内容
     */
    public static void logError(String s) {
        Log.e("43_Sdk", s);
    }

}
