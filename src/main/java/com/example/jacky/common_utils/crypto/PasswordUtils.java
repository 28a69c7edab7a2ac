/*
 * Hashes a password to a fixed-length lowercase hex string before it is sent.
 */
package com.example.jacky.common_utils.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码编码：登录密码和支付密码都以 UTF-8 字节的 SHA-256 小写十六进制串发送，服务端同样计算后比较
 */
public class PasswordUtils {

    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255, so -1 prints as ff, and %02x pads 10
                // to 0a; 32 digest bytes give 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
