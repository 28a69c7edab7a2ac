/*
 * Background service with no binding that receives fixes through LocationHelper. It keeps each fix
 * in an in-memory list while the journey cached under "journey" has not yet passed its time.
 * Listening starts in onCreate and is requested again on every start command. onDestroy stops the
 * updates, and the list lives only as long as this service instance.
 */
package com.symebex.carpool.service

import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.IBinder
import com.symebex.carpool.bean.CarpoolList
import com.symebex.carpool.bean.PostLocationBean
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.LocationHelper

class BindGpsService : Service(), LocationHelper.LocationCallback2 {

    private val locations = ArrayList<PostLocationBean>()
    override fun onLocation(location: Location) {
        val carpoolList = CacheManager.getInstance().get(CarpoolList::class.java, "journey")
        val now = System.currentTimeMillis() / 1000
        // The cached journey time is compared in epoch seconds. For example, with a journey time
        // of 1700000000, fixes are kept until the clock passes that second.
        if (now <= carpoolList.time) {

            val postLocationBean = PostLocationBean()
            // The stored timestamp is in milliseconds, unlike the seconds used for the check
            // above.
            postLocationBean.time = System.currentTimeMillis()
            val longLatBean = PostLocationBean.LongLatBean()
            longLatBean.latitude = location.latitude
            longLatBean.longitude = location.longitude
            postLocationBean.latLong = longLatBean
            locations.add(postLocationBean)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun registerLocationListener() {
        LocationHelper.getInstance(this).requestLocation(this)
    }

    private fun unregisterLocationListener() {
        LocationHelper.getInstance(this).stopUpdates()
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterLocationListener()
    }

    override fun onCreate() {
        super.onCreate()
        registerLocationListener()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The listener is requested on each start command as well as in onCreate, so repeated
        // starts ask LocationHelper again.
        registerLocationListener()
        return super.onStartCommand(intent, flags, startId)
    }
}
