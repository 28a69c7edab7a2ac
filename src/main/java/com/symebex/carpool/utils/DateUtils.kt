/*
 * Formats millisecond or second timestamps as minute- or second-precision text in the default time
 * zone, and parses minute text back to seconds. The second-based variants multiply by 1000 and
 * reuse the millisecond formatters. A new SimpleDateFormat is built on every call.
 */
package com.symebex.carpool.utils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 时间戳与日期文字互转（服务端时间为秒）
 */
object DateUtils {
    private const val DATE_MINUTE = "yyyy-MM-dd HH:mm"
    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun formatMillisToDateMinute(millis: Long): String {
        return SimpleDateFormat(DATE_MINUTE).format(Date(millis))
    }

    @JvmStatic
    fun formatMillisToDateTime(millis: Long): String {
        return SimpleDateFormat(DATE_TIME).format(Date(millis))
    }

    @JvmStatic
    fun formatSecondsToDateMinute(seconds: Long): String {
        return formatMillisToDateMinute(seconds * 1000)
    }

    @JvmStatic
    fun formatSecondsToDateTime(seconds: Long): String {
        return formatMillisToDateTime(seconds * 1000)
    }

    @JvmStatic
    fun formatSecondsToDateTime(seconds: String): String {
        // Throws NumberFormatException when the text is not a whole number.
        return formatSecondsToDateTime(seconds.toLong())
    }

    /**
     * "yyyy-MM-dd HH:mm" 转为秒
     */
    @JvmStatic
    fun parseDateTimeToSeconds(text: String): Long {
        // The pattern carries no seconds, so the result is a multiple of 60. Text that does not
        // match the pattern throws ParseException.
        return SimpleDateFormat(DATE_MINUTE).parse(text).time / 1000
    }
}
