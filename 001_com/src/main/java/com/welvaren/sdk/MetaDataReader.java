package com.welvaren.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.welvaren.net.Utility;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Device facts, the stored ids' cipher, a blocking request and the plain alert of the platform. */
public class MetaDataReader {

    /** AES under the MD5 of the key; the result is URL-safe Base64, so it may name a file. */
    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            Ut.base_exception(e);
            return "";
        }
    }

    /** The inverse of encrypt; "" when the text was not made with this key. */
    public static String decrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            byte[] in = Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new String(cipher.doFinal(in), "UTF-8");
        } catch (Exception e) {
            Ut.base_exception(e);
            return "";
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(md5, "AES");
    }

    /** Since Android 10 an app may not read the device's hardware ids. */
    public static boolean isDeviceIdRestricted(Context context) {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMobileOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends the parameters (form body for POST, query for GET) and returns the reply; a status of
     * 300 or more throws WelvarenException with the reply as its message.
     */
    public static String request(Context context, String url, String method, WelvarenParameters params,
                                 Map<String, String> headers) throws WelvarenException {
        HttpURLConnection conn = null;
        try {
            String query = Utility.encodeUrl(params);
            boolean post = "POST".equalsIgnoreCase(method);
            conn = (HttpURLConnection) new URL(post || query.length() == 0 ? url : url + "?" + query).openConnection();
            conn.setRequestMethod(post ? "POST" : "GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 300 ? conn.getErrorStream() : conn.getInputStream();
            String body = HttpUtils.readString(in);
            if (status >= 300) {
                throw new WelvarenException(body, status);
            }
            return body;
        } catch (WelvarenException e) {
            throw e;
        } catch (Exception e) {
            throw new WelvarenException(String.valueOf(e.getMessage()), 0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** A plain alert with an OK button. */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
