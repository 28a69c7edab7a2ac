/*
 * Parses hex two characters per byte; an odd last character is dropped because length/2 rounds
 * down.
 */
package com.example.jacky.common_utils.encryption;

public class HexUtils {

    /**
     * "0aff" -> {0x0a, (byte) 0xff}
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
