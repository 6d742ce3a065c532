/*
 * Reads the active connection from ConnectivityManager and grades it as an integer code: -1 for
 * none, 1 for Wi-Fi, 2, 4 or 8 for 2G, 3G or 4G mobile, and 0 for anything else or on error. These
 * codes become names, an availability flag and user-facing error text. Network failure messages
 * are classified into codes 1001 to 1011 by substring. getErrorMessage turns those codes into
 * localized text, checking availability, the device clock year and whether the connection is
 * Wi-Fi.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.welvaren.sdk.LocalizedStrings;

import java.util.Calendar;

public class NetworkUtil {

    private static long startTime = System.currentTimeMillis();

    private static int networkType = 0;


    /**
     * 判断当前网络
     *
     * @param networkStatus 网络状态
     * @return 返回网络类型
     */
    public static String getNetworkName(int networkStatus) {
        // Maps a code from getNetworkType2 or getNetworkCode to a label; for example, 8 gives
        // "4G", while 0 and any unlisted code give "UNKNOWN".
        String netName = "";
        switch (networkStatus) {
            case -1:
                netName = "NO_NET";
                break;
            case 1:
                netName = "WIFI";
                break;
            case 2:
                netName = "2G";
                break;
            case 4:
                netName = "3G";
                break;
            case 8:
                netName = "4G";
                break;
            default:
                netName = "UNKNOWN";
                break;
        }
        return netName;
    }

    /**
     * 获得当前网络
     *
     * @param context 上下文
     * @return 当前网络名称
     */
    public static String getCurrentNetworkName(Context context) {
        // Only a missing or unavailable network yields "NO_NET"; a failed lookup returns 0 and
        // reads as "UNKNOWN".
        return NetworkUtil.getNetworkName(NetworkUtil.getNetworkType2(context));
    }

    public static int getNetworkType2(Context context) {
        // Stays 0 for connection types other than Wi-Fi and mobile, and for mobile radio types not
        // listed below.
        int netType = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            // No active network, or one reported unavailable, returns -1 at once; this is the only
            // path to -1.
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return -1;
            }

            int nType = activeNetInfo.getType();

            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager mTelephony = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Mobile connections are graded by the radio type TelephonyManager reports: LTE
                // gives 8, the listed 3G types give 4 and the listed 2G types give 2.
                switch (mTelephony.getNetworkType()) {
                    // 4g网络
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = 8;
                        break;
                    // 3g网络
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netType = 4;
                        break;
                    // 2g网络
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = 2;
                        break;
                    default:
                        netType = 0;
                        break;
                }
            } else {
                netType = 0;
            }
        } catch (Exception e) {
            // Any exception during the lookup is printed and reported as 0 rather than thrown.
            e.printStackTrace();
            netType = 0;
        }
        return netType;
    }


    /**
     * 检查当前网络是否可用
     */

    public static boolean isNetworkAvailable(Context context) {
        // True for every code but -1, so 0, whether from an unlisted type or a failed lookup, also
        // counts as available.
        return NetworkUtil.getNetworkCode(context)!=-1;
    }

    /**
     * 判断当前网络
     *
     * @param context 上下文
     * @return 返回网络类型
     */
    public static int getNetworkCode(Context context) {
        // Grades the connection exactly as getNetworkType2 does; isNetworkAvailable and
        // getErrorMessage call this one.
        int netType = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                return -1;
            }

            int nType = activeNetInfo.getType();

            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager mTelephony = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                switch (mTelephony.getNetworkType()) {
                    // 4g网络
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = 8;
                        break;
                    // 3g网络
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netType = 4;
                        break;
                    // 2g网络
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = 2;
                        break;
                    default:
                        netType = 0;
                        break;
                }
            } else {
                netType = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            netType = 0;
        }
        return netType;
    }

    /**
     * 将msg 分类 对应 HTTP网络请求错误码
     *
     * @param msg 错误信息
     * @return 错误码
     */
    public static int classifyError(String msg) {

        // Concatenating with "" turns a null message into "null", which matches no key and gives
        // 0. Lowercasing both the message and every key makes matching case-insensitive.
        msg = "" + msg;
        msg = msg.toLowerCase();

        int code = 0;
        // Keys are tested in order and the first match wins. For example,
        // "java.net.UnknownHostException: host" contains "unknownhostexception" once lowercased,
        // so it returns 1001 before any later key is tried.
        if (msg.contains("UnknownHostException".toLowerCase())) {
            code = 1001;
        } else if (msg.contains("Bad Request".toLowerCase())) {
            code = 1002;
        } else if (msg.contains("HttpHostConnectException".toLowerCase())) {
            code = 1003;
        } else if (msg.contains("javax.net.ssl.SSLException".toLowerCase())) {
            code = 1004;
        } else if (msg.contains("NoHttpResponseException".toLowerCase())) {
            code = 1005;
        } else if (msg.contains("SocketException".toLowerCase())) {
            code = 1006;
        } else if (msg.contains("ClientProtocolException".toLowerCase())) {
            code = 1007;
        } else if (msg.contains("SSLHandshakeException".toLowerCase())) {
            code = 1008;
        } else if (msg.contains("InterruptedIOException".toLowerCase()) || msg.contains("SocketTimeoutException".toLowerCase())
                || msg.contains("ConnectTimeoutException".toLowerCase())) {
            // Three timeout-style exception names share code 1009.
            code = 1009;
        } else if (msg.contains("Internal Server Error".toLowerCase())) {
            code = 1010;
        } else if (msg.contains("Not Found".toLowerCase())) {
            // For example, "HTTP/1.1 404 Not Found" reaches here and gives 1011, unless an earlier
            // key also appears in it.
            code = 1011;
        } else {
            // Messages matching no key give 0.
            code = 0;
        }

        return code;
    }

    public static String getErrorMessage(Context context, int errorCode) {
        // The default text is kept when the network is unavailable and for codes without their own
        // case.
        String errorMsg = LocalizedStrings.get("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
        // With no network the code is ignored when choosing the text, but it is still appended at
        // the end.
        if(!NetworkUtil.isNetworkAvailable(context)) {
            //检查当前网络是否可用
            errorMsg = LocalizedStrings.get("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
        } else {
            switch (errorCode) {
                case 1004:
                    errorMsg = LocalizedStrings.get("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
                    //判断用户手机时间是否正确
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // A clock year before 2017 gets the time-check text and skips the Wi-Fi check;
                    // for example, a phone reset to 2015 shows it even on Wi-Fi.
                    if (year<2017){
                        errorMsg = LocalizedStrings.get("网络认证失败，请确认手机时间正确。");
                        break;
                    }
                    //区分是否是wifi，如果是wifi给出下面错误提示
                    if (getNetworkCode(context) == 1){
                        // Code 1004 gets the Wi-Fi authentication text only on Wi-Fi (code 1) with
                        // a year of 2017 or later.
                        errorMsg = LocalizedStrings.get("网络认证失败，请检查 Wifi是否认证。");
                    }
                    break;
                case 1008:
                    errorMsg = LocalizedStrings.get("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
                    Calendar calendar1 = Calendar.getInstance();
                    int year1 = calendar1.get(Calendar.YEAR);
                    // Code 1008 applies only the year check and never looks at Wi-Fi.
                    if (year1<2017){
                        errorMsg = LocalizedStrings.get("网络认证失败，请确认手机时间正确。");
                    }
                    break;
                case 1009:
                    errorMsg = LocalizedStrings.get("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
                    break;
                case 1010:
                    // The server error codes use fixed English text rather than LocalizedStrings.
                    errorMsg = "server 500 error ";
                    break;
                case 1011:
                    errorMsg = "server 404 error ";
                    break;
                default:
                    errorMsg = LocalizedStrings.get("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
                    break;
            }
        }
        // Every path ends here. For example, 1011 with a network gives "server 404 error  (Error
        // Code: 1011)", with two spaces because the case text ends in a space.
        return errorMsg + " (Error Code: " + errorCode + ")";
    }
}
