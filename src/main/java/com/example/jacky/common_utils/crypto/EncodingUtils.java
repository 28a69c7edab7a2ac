/*
 * Base64 helpers over android.util.Base64; decode accepts line breaks, and encodeToString produces
 * a single line.
 */
package com.example.jacky.common_utils.crypto;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class EncodingUtils {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
