/*
 * Small string helpers: Base64 decoding and encoding with Android's Base64, a four-digit random
 * string, a hex digest of a string, and uppercasing of the first letter.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import android.util.Base64;

import java.security.MessageDigest;

public class StringUtils {
    /**
     * base64转化为字符串
     */
    public static String dd(String src) {
        if (src == null || src.length() == 0) {
            return "";
        }
        // The bytes are turned into a String with the platform's default charset.
        byte[] result = Base64.decode(src, android.util.Base64.DEFAULT);
        return new String(result);
    }


    /**
     * 字符串转换为base64
     */
    public static String de(String src) {
        if (src == null || src.length() == 0) {
            return "";
        }
        String result = new String(Base64.encode(src.getBytes(), android.util.Base64.DEFAULT));
        // DEFAULT breaks long output into lines; removing the line breaks gives a single line.
        return result.replace("\r", "").replace("\n", "");
    }

    /**
     * 获取固定长度的随机数
     *
     * @desc 例如: 0236
     */
    public static String generateWord() {
        int length = 4;
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < length; i++) {
            word.append((int) (Math.random() * 10));
        }
        return word.toString();
    }

    /**
     * 计算摘要并返回十六进制字符串
     *
     * @param src 原始内容
     */
    public static String md5Encryption(String src) {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Each char is cast to one byte, which keeps only its low 8 bits.
        char[] charArray = src.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int j = 0; j < md5Bytes.length; j++) {
            int val = ((int) md5Bytes[j]) & 0xff;
            // Pads values below 16: 0x0a becomes "0a", so each byte gives two hex characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }


    /**
     * 首字母大写
     */
    public static String upperCase(String str)
    {
        char[] ch = str.toCharArray();
        if (ch[0] >= 'a' && ch[0] <= 'z') {
            // Subtracting 32 maps ASCII a-z to A-Z, e.g. 'q' (113) to 'Q' (81); an empty string
            // makes ch[0] throw.
            ch[0] = (char) (ch[0] - 32);
        }
        return new String(ch);
    }

    /**
     * 首字母大写
     */
    public static String upperCaseFirst(String str) {
        // Only the first character is changed; an empty string makes substring(0, 1) throw.
        return upperCase(str.substring(0, 1)) + str.substring(1);
    }

}
