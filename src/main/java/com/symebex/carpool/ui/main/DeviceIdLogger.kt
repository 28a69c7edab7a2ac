package com.symebex.carpool.ui.main

import com.symebex.carpool.utils.DeviceIdFetcher
import com.symebex.carpool.utils.Logger
import com.example.jacky.utils.KeyValueStore

class DeviceIdLogger():DeviceIdFetcher.DeviceIdListener {

    companion object {
        val instance = DeviceIdLogger()
    }

    override fun onDeviceIdLoaded(it: String) {

        KeyValueStore.put("device_id", it)
        Logger.logDebug("------  联盟id:"+it)
    }
}
