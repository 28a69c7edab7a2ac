/*
 * Converts timestamp strings to epoch milliseconds and turns an elapsed duration in milliseconds
 * into a localized "time ago" label. The three formatters share the same bucketing. Whole days
 * pick the branch: a day count up to one month, then month labels, half a year and a year. Under a
 * day they fall back to hours, then minutes, then a "now" label. They differ only in where
 * resources come from and in how the number, and for the topic variant a department string, are
 * placed into the text.
 */
package com.symebex.carpool.utils

import com.symebex.carpool.R
import com.symebex.carpool.base.MyApplication
import com.example.jacky.base.JackBaseApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

object TimeUtils {
    /**
     * The SimpleDateFormat is given no time zone or locale, so it parses with the device defaults.
     * Any parse failure is printed and the present moment is returned instead of an exception.
     */
    fun parseToMillis(time: String) : Long {
        var now = Date()
        val oldDate: Date
        try {
            oldDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)
        } catch (e: Exception) {
            e.printStackTrace()
            return now.time
        }
        return oldDate.time
    }
    fun formatTimeAgoFromTopActivity(millis: Long): String {
        // days is whole days, truncated. hours becomes the total hour count because 24 * days is
        // added back to the hours of the day remainder. minutes adds only 24 * days * 60 to the
        // minutes within the hour, so it is not a total. Example: 90,000,000 ms (25 h) gives days
        // 1, hours 25, minutes 1440.
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis % (1000 * 60 * 60 * 24)) + 24 * days
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) + 24 * days * 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60))

        // The thresholds use strict >, so 1 to 30 days print the day count and 31 to 60 map to
        // month_1. 61 to 90 map to month_2, and so on up to 151 to 182 for month_5. 183 to 365
        // give half a year and 366 or more a year.
        if (days != 0L) {
            if (days > 30) {
                if (days > 182) {
                    if (days > 365) {
                        // Resources come from the top activity tracked by JackBaseApplication
                        // rather than from the application object the other two formatters use.
                        return JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_year_t)
                    } else {
                        return JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_half_year_t)
                    }
                } else {
                    if (days > 150) {
                        return JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_5_t)
                    } else if (days > 120) {
                        return JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_4_t)
                    } else if (days > 90) {
                        return JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_3_t)
                    } else if (days > 60) {
                        return JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_2_t)
                    } else {
                        return JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_1_t)
                    }
                }
            } else {
                // The number is concatenated in front of the unit string, whereas formatTimeAgo
                // passes it as a format argument.
                return days.toString() + JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_day_t)
            }
        } else {
            // days is 0 in this branch, so subtracting 24 * days leaves hours and minutes
            // unchanged: the hours of the duration and the minutes within the last hour. Example:
            // 5,400,000 ms (90 min) gives hours 1 and the hour label with 1. 150,000 ms gives
            // hours 0, minutes 2 and the minute label. Under 60,000 ms both are 0 and the now
            // label is used.
            if (hours - 24 * days != 0L) {
                return (hours - 24 * days).toString() + JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_hour_t)
            } else {
                if (minutes - 24 * days * 60 != 0L) {
                    return (minutes - 24 * days * 60).toString() + JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_minute_t)
                } else {
                    return JackBaseApplication.getInstance().topActivity.resources.getString(R.string.month_now_t)
                }
            }
        }
    }

    fun formatTimeAgo(millis: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis % (1000 * 60 * 60 * 24)) + 24 * days
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) + 24 * days * 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60))

        if (days != 0L) {
            if (days > 30) {
                    if (days > 182) {
                        if (days > 365) {
                            return MyApplication.getInstance().resources.getString(R.string.month_year)
                        } else {
                            return MyApplication.getInstance().resources.getString(R.string.month_half_year)
                        }
                    } else {
                        if (days > 150) {
                            return MyApplication.getInstance().resources.getString(R.string.month_5)
                        } else if (days > 120) {
                            return MyApplication.getInstance().resources.getString(R.string.month_4)
                        } else if (days > 90) {
                            return MyApplication.getInstance().resources.getString(R.string.month_3)
                        } else if (days > 60) {
                            return MyApplication.getInstance().resources.getString(R.string.month_2)
                        } else {
                            return MyApplication.getInstance().resources.getString(R.string.month_1)
                        }
                    }
            } else {
                // The day count is filled into month_day's format placeholder rather than
                // concatenated.
                return MyApplication.getInstance().resources.getString(R.string.month_day, days.toString())
            }
        } else {
            if (hours - 24 * days != 0L) {
                return MyApplication.getInstance().resources.getString(R.string.month_hour, (hours - 24 * days).toString())
            } else {
                if (minutes - 24 * days * 60 != 0L) {
                    return MyApplication.getInstance().resources.getString(R.string.month_minute, (minutes - 24 * days * 60).toString())
                } else {
                    return MyApplication.getInstance().resources.getString(R.string.month_now)
                }
            }
        }

    }

    fun formatTimeAgoWithTopic(millis: Long, department: String): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis % (1000 * 60 * 60 * 24)) + 24 * days
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) + 24 * days * 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60))

        if (days != 0L) {
            if (days > 30) {
                if (days > 182) {
                    if (days > 365) {
                        // department is always a format argument. Where a number is also passed,
                        // the number is the first argument and department the second.
                        return MyApplication.getInstance().resources.getString(R.string.month_year_topic, department)
                    } else {
                        return MyApplication.getInstance().resources.getString(R.string.month_half_year_topic, department)
                    }
                } else {
                    if (days > 150) {
                        return MyApplication.getInstance().resources.getString(R.string.month_5_topic, department)
                    } else if (days > 120) {
                        return MyApplication.getInstance().resources.getString(R.string.month_4_topic, department)
                    } else if (days > 90) {
                        return MyApplication.getInstance().resources.getString(R.string.month_3_topic, department)
                    } else if (days > 60) {
                        return MyApplication.getInstance().resources.getString(R.string.month_2_topic, department)
                    } else {
                        return MyApplication.getInstance().resources.getString(R.string.month_1_topic, department)
                    }
                }
            } else {
                return MyApplication.getInstance().resources.getString(R.string.month_day_topic, days.toString(), department)
            }
        } else {
            if (hours - 24 * days != 0L) {
                return MyApplication.getInstance().resources.getString(R.string.month_hour_topic, (hours - 24 * days).toString(), department)
            } else {
                if (minutes - 24 * days * 60 != 0L) {
                    return MyApplication.getInstance().resources.getString(R.string.month_minute_topic, (minutes - 24 * days * 60).toString(), department)
                } else {
                    return MyApplication.getInstance().resources.getString(R.string.month_now_topic, department)
                }
            }
        }

    }
}
