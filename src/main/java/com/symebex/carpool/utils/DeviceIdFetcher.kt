/*
 * Reads ANDROID_ID on the calling thread and hands it to the listener given at construction. A
 * null or empty id produces no callback at all.
 */
package com.symebex.carpool.utils

import android.content.Context
import android.provider.Settings

/**
 * 获取设备标识，结果交给 DeviceIdListener（调用方存入 KeyValueStore 的 device_id）
 */
class DeviceIdFetcher(private val listener: DeviceIdListener) {

    fun interface DeviceIdListener {
        fun onDeviceIdLoaded(deviceId: String)
    }

    /**
     * 取系统的 ANDROID_ID，取不到时不回调
     */
    fun fetch(context: Context) {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!id.isNullOrEmpty()) {
            listener.onDeviceIdLoaded(id)
        }
    }
}
