/*
 * Converts strings to and from Base64 using UTF-8 bytes and Android's Base64 DEFAULT flags, which
 * wrap the encoded output in lines.
 */
package com.welvaren.utils.common.base64;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 编码工具类
 * Base64编码解码
 */
public class Base64Utils {
    /**
     * 编码
     */
    public static String encodeBase64(String string) {
        String result = "";
        try {
            result = Base64.encodeToString(string.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解码
     */
    public static String decodeBase64(String string) {
        String result = "";
        try {
            // The decoded bytes become text with the platform default charset, not explicitly
            // UTF-8.
            result = new String(Base64.decode(string.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
