/*
 * Formats Dates as timestamp strings and parses them back, building a new SimpleDateFormat with
 * the device's default locale on every call.
 */
package com.example.jacky.common_utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类，服务器的时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class AppDateMgr {

    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Date 转 yyyy-MM-dd HH:mm:ss
     */
    public static String getTime(Date date) {
        // A fresh formatter per call means no SimpleDateFormat instance, which keeps mutable
        // state, is shared between threads.
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * Date 转 yyyy-MM
     */
    public static String getYearMonth(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转 Date，格式不对时返回null
     */
    public static Date string2Date(String time) {
        // Null input returns null at once instead of reaching parse.
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            // A string that does not match the pattern logs its stack trace and yields null, the
            // same result as null input.
            e.printStackTrace();
            return null;
        }
    }
}
