package com.lanbezo;

import java.security.MessageDigest;

/**
 * Signs a request body: the MD5 of the body followed by the public key.
 */
public class MD5Util {

    /** 32 lower-case hex digits of MD5(json + key), the text encoded in charset; "" on failure. */
    public static String getMD5Encoding(String json, String key, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((json + key).getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
