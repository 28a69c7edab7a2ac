/*
 * Process-wide wrapper around LocationManager that registers itself for GPS and network updates
 * and forwards each fix to one callback. requestLocation replaces the callback and registers each
 * enabled provider. stopUpdates unregisters from all providers and drops the callback. The
 * instance is built lazily from the application context.
 */
package com.symebex.carpool.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

/**
 * 系统定位（GPS 和网络），每次位置变化回调 LocationCallback2
 */
class LocationHelper private constructor(context: Context) : LocationListener {

    interface LocationCallback2 {
        fun onLocation(location: Location)
    }

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var callback: LocationCallback2? = null

    companion object {
        private var instance: LocationHelper? = null

        @JvmStatic
        fun getInstance(context: Context): LocationHelper {
            if (instance == null) {
                // Using applicationContext avoids holding the first caller's activity for the life
                // of the process.
                instance = LocationHelper(context.applicationContext)
            }
            return instance!!
        }
    }

    /**
     * 每 10 秒、位移 10 米以上回调一次；没有定位权限时不回调
     */
    @SuppressLint("MissingPermission")
    fun requestLocation(callback: LocationCallback2) {
        // Only the latest callback receives fixes; earlier callers stop getting them without
        // notice.
        this.callback = callback
        try {
            // When neither provider is enabled, nothing is registered and the callback never runs.
            for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 10000L, 10f, this)
                }
            }
        } catch (e: SecurityException) {
            Logger.logError("location permission denied")
        }
    }

    fun stopUpdates() {
        locationManager.removeUpdates(this)
        callback = null
    }

    override fun onLocationChanged(location: Location) {
        callback?.onLocation(location)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }
}
