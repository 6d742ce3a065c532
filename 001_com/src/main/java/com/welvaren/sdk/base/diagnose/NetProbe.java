/*
 * Small helpers for the diagnostics: a threaded probe that hands its result to a ProbeListener, a
 * plain HTTP GET with a short cache expiry, and a local timestamp string. The successValue and
 * failureValue strings are the "1"/"0" result codes.
 */
package com.welvaren.sdk.base.diagnose;

import android.text.format.Time;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

public class NetProbe {
    // 检测成功 / 失败的取值
    public static String successValue = "1";
    public static String failureValue = "0";

    /**
     * 在新线程中检测link，结果交给cb
     */
    public void runCheck(String link, ProbeListener cb) {
        new ProbeThread(this, link, cb).start();
    }
    
    
    /**
     * Get请求
     */
    public void httpGet(String url, RequestCallBack cb) {
        String httpGetUrl = "http://" + url;
        HttpUtils client = new HttpUtils();
        // Cache entries expire after 100 ms, so repeated probes reach the network.
        client.configCurrentHttpCacheExpiry(100L);
        client.send(HttpMethod.GET, httpGetUrl, null, cb);
    }
    
    /**
     * 生成时间
     */
    public static String getNowTime() {
        String result = "";
        try {
            Time now = new Time();
            now.setToNow();
            int year = now.year;
            // Time.month counts from 0, so adding 1 gives the calendar month.
            int month = now.month + 1;
            int day = now.monthDay;
            int hour = now.hour;
            int minute = now.minute;
            int second = now.second;
            // Fields are not zero-padded, so 9:07:05 prints as "9:7:5".
            result = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string if building the time fails.
        return result;
    }
}
