/*
 * Turns a string into a lowercase hexadecimal MD5 digest for use as a cache key; a null input
 * throws NullPointerException at getBytes.
 */
package com.example.jacky.utils.picvisit.cache.key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyBuilder {

    /**
     * 字符串的 MD5（32位小写十六进制），用作缓存的key
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives an int from 0 to 255, so each byte prints as exactly two
                // digits (0x0a becomes "0a") and the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
