/*
 * Hashes a string with one static method and no shared state; a null string throws
 * NullPointerException from getBytes.
 */
package com.welvaren.utils.common.base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string (UTF-8 bytes) as 32 lower-case hex digits.
 */
public class Md5Util {

    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masks the signed byte to 0..255, so byte -1 becomes 255 and prints as ff, not
                // ffffffff.
                int v = b & 0xff;
                // toHexString drops leading zeros, so 0x0a alone would print as a; the padding
                // keeps every byte at two digits.
                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
