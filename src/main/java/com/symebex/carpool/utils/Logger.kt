package com.symebex.carpool.utils

/**
 * 日志工具，目前不输出任何日志
 */
object Logger {
    /**
     * The body is empty, but callers still build msg, so their string concatenation still runs.
     */
    fun logDebug(msg: String) {
    }
    fun logError(msg: String) {
    }
}
