/*
 * Receives the device id from DeviceIdFetcher, saves it in KeyValueStore under "device_id" and
 * writes it to the debug log.
 */
package com.symebex.carpool.ui.login

import com.symebex.carpool.utils.DeviceIdFetcher
import com.symebex.carpool.utils.Logger
import com.example.jacky.utils.KeyValueStore

internal object DeviceIdCallback : DeviceIdFetcher.DeviceIdListener {
    override fun onDeviceIdLoaded(deviceId: String) {
        KeyValueStore.put("device_id", deviceId)
        Logger.logDebug("------  loginIndex 联盟id:$deviceId")
    }
}
