/*
 * Keeps process-wide values in a concurrent map that many threads may use at once; get returns
 * defaultValue for a key never put.
 */
package com.example.jacky.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * 进程内的键值存储（如 MIIT 得到的 device_id）
 */
object KeyValueStore {
    private val values = ConcurrentHashMap<String, Any>()

    // 没有存过时返回默认值
    @JvmStatic
    fun get(key: String, defaultValue: Any): Any? {
        return values[key] ?: defaultValue
    }

    @JvmStatic
    fun put(key: String, value: String) {
        values[key] = value
    }
}
