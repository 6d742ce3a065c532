package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    public static void toast(final Activity activity, final String msg) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses a multi-language value "en=text@@th=text@@...": entries split on "@@", each split on
     * its first "=" into region sign and text. Entries without "=" are skipped; null for empty
     * input.
     */
    public static Map<String, String> parseMulParam(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String entry : content.split("@@")) {
            int index = entry.indexOf('=');
            if (index > 0) {
                map.put(entry.substring(0, index).trim(), entry.substring(index + 1));
            }
        }
        return map;
    }

    /**
     * The region sign of an SDK region id (see FNAdapterEN.getRegion): "6" en, "5" th, "8" vn,
     * "7" ru; "" for any other id.
     */
    public static String getRegionSign(String regionId) {
        if ("6".equals(regionId)) {
            return "en";
        } else if ("5".equals(regionId)) {
            return "th";
        } else if ("8".equals(regionId)) {
            return "vn";
        } else if ("7".equals(regionId)) {
            return "ru";
        }
        return "";
    }
}
