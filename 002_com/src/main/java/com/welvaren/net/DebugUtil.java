package com.welvaren.net;

import android.util.Log;

/**
 * Debug output of the data log: debug for what a tester may want to see, dev for the
 * developer's detail.
 */
public class DebugUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void dev(String tag, String msg) {
        Log.v(tag, "" + msg);
    }
}
