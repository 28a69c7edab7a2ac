/*
 * Null-safe emptiness checks; with trim true, isNotEmpty counts a string of only spaces as empty.
 */
package com.example.jacky.utils;

public class StringUtils {

    /**
     * null 或长度为0
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 非空判断，trim 为 true 时去掉首尾空格后再判断
     */
    public static boolean isNotEmpty(String s, boolean trim) {
        return !isEmpty(trim && s != null ? s.trim() : s);
    }
}
