/*
 * Checks mainland phone numbers; Pattern.matches needs the whole string to match, so a number with
 * spaces around it passes only with trim true.
 */
package com.example.jacky.utils;

import java.util.regex.Pattern;

public class ValidateUtil {

    /**
     * 大陆手机号：1开头，第二位3-9，共11位数字；trim 为 true 时先去掉首尾空格
     */
    public static boolean isValidPhone(String phone, boolean trim) {
        if (phone == null) {
            return false;
        }
        return Pattern.matches("1[3-9]\\d{9}", trim ? phone.trim() : phone);
    }
}
