package com.dramenia.util;

import java.security.MessageDigest;

/** Signs the app's key for the SDK's requests: the MD5 digest of the key in lower-case hex. */
public final class KeyUtil {
    public static String encode(String apiKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(apiKey.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
