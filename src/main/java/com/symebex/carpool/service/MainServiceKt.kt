/*
 * Foreground service that streams AMap location fixes, throttles them and, when an upload is due,
 * asks the server whether the user has a journey in progress. If the answer names a journey, it
 * posts the latest fix for that journey; a failed post is appended to the cached
 * "offline_location" list. If the server cannot be reached, fixes for routes cached under
 * "current_route" that started within the last 30 minutes are queued instead. The companion flags
 * active and uploadIntervalSeconds are shared by the location callback, the timer thread and
 * ServiceBinder. Setup happens in onCreate, fixes begin in onStartCommand, and onDestroy stops the
 * thread, the flags and the client.
 */
package com.symebex.carpool.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.IBinder
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.symebex.carpool.MyAidlInterface
import com.symebex.carpool.R
import com.symebex.carpool.bean.BaseBean
import com.symebex.carpool.bean.LoadLocalBean
import com.symebex.carpool.bean.LocalMapBean
import com.symebex.carpool.bean.TokenBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.callback.TypedCallback
import com.symebex.carpool.utils.CacheManager
import com.example.jacky.common_utils.AppDateMgr
import com.example.jacky.http.HttpClient
import com.example.jacky.http.model.HttpHeaders
import com.netease.nim.uikit.common.ToastHelper
import java.util.Date

class MainServiceKt : Service(), AMapLocationListener {
    /**
     * Created in onCreate and returned from onBind, so clients bound before onCreate never see a
     * null binder.
     */
    private var binder: ServiceBinder? = null
    /**
     * Holds the bearer token header, and stays null when no token was cached, which makes
     * uploadLocation return without sending anything.
     */
    private var requestHeaders: HttpHeaders? = null
    private var locationClient: AMapLocationClient? = null
    private var lastLocation: AMapLocation? = null
    /**
     * Time of the last upload in epoch milliseconds. It is set to the creation time, so the first
     * upload waits at least uploadIntervalSeconds.
     */
    private var lastUploadTime: Long = 0

    /**
     * Broadcast action that tells receivers with an "action" extra of "open" or "close" whether
     * location posting is running.
     */
    private val counterAction = "COUNTER_ACTION"
    /**
     * Volatile because the timer thread reads it while onDestroy writes it on the main thread.
     */
    @Volatile
    private var running = true
    private var timerThread: Thread? = null

    private val refreshMinutes = 5
    override fun onCreate() {
        super.onCreate()
        // The foreground notification is set up before any other work in onCreate.
        createForegroundNotification()
        binder = ServiceBinder()
        running = true
        val token = CacheManager.getInstance().get(TokenBean::class.java, "Token")
        if (token == null) {
            ToastHelper.showToast(applicationContext, "定位上传失败，请重新登录")
        } else {
            requestHeaders = HttpHeaders()
            requestHeaders?.put("Authorization", "Bearer " + token?.carpooltoken)
        }
        locationClient = AMapLocationClient(this)
        locationClient?.setLocationListener(this)
        //设置定位参数
        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) // 设置高精度定位模式
        // Continuous mode, so onLocationChanged keeps getting fixes until stopLocation is called.
        option.setOnceLocation(false) //获取一次定位结果 该方法默认为false
        option.setSensorEnable(true)
        locationClient?.setLocationOption(option)
        lastUploadTime = System.currentTimeMillis()
        // Timer thread that sets active back to true every refreshMinutes. This resumes uploads
        // paused by a "no journey" answer. It exits once running is false; onDestroy interrupts its
        // sleep.
        timerThread = Thread(Runnable {
            while (running) {
                try {
                    // With refreshMinutes of 5, this sleeps 5 * 60 * 1000 = 300000 ms. The 0L
                    // makes the product a Long.
                    Thread.sleep(refreshMinutes * 60 * 1000 + 0L)
                    // running is checked again after the sleep, so a wake-up during shutdown does
                    // not turn uploads back on.
                    if (running) active = true
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        })
        timerThread?.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        locationClient?.startLocation()
        // START_REDELIVER_INTENT asks the system to restart the service and deliver the last
        // intent again if the process is killed.
        return Service.START_REDELIVER_INTENT
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null && location!!.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
            // When the provider reports speed 0, speed is estimated as metres between the last two
            // fixes divided by the seconds between them. For example, 100 m in 20 s gives 5.
            if (location!!.speed == 0f && lastLocation != null && location!!.time > lastLocation!!.time) {
                location!!.speed = AMapUtils.calculateLineDistance(
                    LatLng(lastLocation!!.getLatitude(), lastLocation!!.getLongitude()),
                    LatLng(location!!.getLatitude(), location!!.getLongitude())
                ) / ((location!!.time - lastLocation!!.time) / 1000f)
            }
            lastLocation = location
            // Uploads only while active and once more than uploadIntervalSeconds have passed. For
            // example, after refresh sets 2, a fix 2.5 s after the last upload is sent. Later
            // uploads then wait 20 s.
            if (active && lastUploadTime + uploadIntervalSeconds * 1000 < System.currentTimeMillis()) {
                lastUploadTime = System.currentTimeMillis()
                uploadIntervalSeconds = 20
                uploadLocation(lastLocation)
            }
        }
    }

    /**
     * The parameter shadows the lastLocation field. The success path uses this captured fix, while
     * the error path below reads the field, which holds the newest fix at callback time.
     */
    private fun uploadLocation(lastLocation: AMapLocation?) {
        val paramsMap = HashMap<String, Any>()
        val user = CacheManager.getInstance()
            .get(User::class.java, "User")
        if (user == null) return
        if (requestHeaders == null) return
        paramsMap["uid"] = user?.uid!!
        HttpClient.post("https://api.ridehub.example/api/v1/carpool/load_infoid")
            .headers(requestHeaders)
            .upGetRuleJson(paramsMap)
            .execute(object : TypedCallback<BaseBean<LoadLocalBean>>() {
                override fun onSuccess(response: com.example.jacky.http.model.Response<BaseBean<LoadLocalBean>>) {
                    // A journey counts as active only when the info list has entries and the first
                    // entry's info_id is not "0". Otherwise the else branch pauses uploads.
                    if (!response.body().data.info.isNullOrEmpty() && response.body().data.info[0].info_id != "0") {
                        active = true
                        val paramsMap = HashMap<String, Any>()
                        paramsMap["longitude"] = lastLocation?.getLongitude().toString() + ""
                        paramsMap["latitude"] = lastLocation?.latitude.toString() + ""
                        paramsMap["speed"] = lastLocation?.speed.toString() + ""
                        val currentTime = AppDateMgr.getTime(Date())
                        paramsMap["locationtime"] = currentTime
                        // The post is tied to the journey id returned by the first request.
                        paramsMap["infoid"] = response?.body()?.data!!.info[0].info_id
                        paramsMap["uid"] = user?.uid!!
                        HttpClient.post("https://api.ridehub.example/api/v1/carpool/post_location")
                            .headers(requestHeaders)
                            .upGetRuleJson(paramsMap)
                            .execute(object : TypedCallback<BaseBean<Any>>() {
                                override fun onSuccess(response: com.example.jacky.http.model.Response<BaseBean<Any>>) {
                                    val intent = Intent()
                                    intent.putExtra("action", "open")
                                    intent.action = counterAction
                                    // A successful post tells listeners that tracking is open.
                                    sendBroadcast(intent)
                                }

                                override fun onError(response: com.example.jacky.http.model.Response<BaseBean<Any>>) {
                                    // The queue is rebuilt by copying any cached
                                    // "offline_location" entries and adding this failed record at
                                    // the end, then writing the whole list back under the same
                                    // key.
                                    val listMap = java.util.ArrayList<Map<String, Any>>()

                                    val localMap =
                                        LocalMapBean()
                                    val localMap2: LocalMapBean? =
                                        CacheManager.getInstance()
                                            .get(LocalMapBean::class.java, "offline_location")
                                    localMap2?.listMap?.forEach {
                                        listMap.add(it)
                                    }
                                    listMap.add(paramsMap)
                                    localMap.listMap = listMap
                                    CacheManager.getInstance()
                                        .put(LocalMapBean::class.java, localMap, "offline_location")
                                }

                            })
                    } else {
                        // Clearing active stops uploads until the timer thread or
                        // ServiceBinder.refresh sets it again.
                        active = false
                        val intent = Intent()
                        intent.putExtra("action", "close")
                        intent.action = counterAction
                        sendBroadcast(intent)
                    }
                }

                // If the journey lookup fails, the locally cached route list is used to decide
                // which journeys should get this fix queued offline.
                override fun onError(response: com.example.jacky.http.model.Response<BaseBean<LoadLocalBean>>) {
                    val currentRoute: LocalMapBean? = CacheManager.getInstance()
                        .get(LocalMapBean::class.java, "current_route")
                    if (currentRoute != null) {
                        if (currentRoute.listMap.isNotEmpty()) {
                            val oldList = ArrayList<Map<String, Any>>()
                            val localMap: LocalMapBean? = CacheManager.getInstance()
                                .get(LocalMapBean::class.java, "offline_location")
                            localMap?.listMap?.forEach {
                                oldList.add(it)
                            }
                            val locationMapBean = LocalMapBean()

                            val list = currentRoute.listMap
                            list.forEach {
                                // Entries whose time text is one character or shorter are skipped.
                                if (("" + it["time"]).length > 1) {
                                    // The route time is in seconds, and the window runs from that
                                    // start to 1800000 ms (30 minutes) later. For example, time
                                    // 1000 matches when the clock is between 1000000 and 2800000
                                    // ms.
                                    if ((it["time"].toString()
                                            .toLong() * 1000) <= System.currentTimeMillis()
                                        && System.currentTimeMillis() <= (it["time"].toString()
                                            .toLong() * 1000) + 1800000
                                    ) {
                                        val paramsMap = java.util.HashMap<String, Any>()

                                        paramsMap["infoid"] = "" + it["infoid"]
                                        paramsMap["longitude"] =
                                            this@MainServiceKt.lastLocation?.getLongitude().toString() + ""
                                        paramsMap["latitude"] =
                                            this@MainServiceKt.lastLocation?.latitude.toString() + ""
                                        paramsMap["speed"] = this@MainServiceKt.lastLocation?.speed.toString() + ""
                                        val currentTime =
                                            AppDateMgr.getTime(java.util.Date())
                                        paramsMap["locationtime"] = currentTime

                                        // Matching records are added after the existing queue
                                        // entries, so older offline records stay first.
                                        oldList.add(paramsMap)
                                    }
                                }

                            }
                            locationMapBean.listMap = oldList
                            CacheManager.getInstance().put(
                                LocalMapBean::class.java,
                                locationMapBean,
                                "offline_location"
                            )
                        }

                    }
                }

            })

    }

    /**
     * Binder stub handed to bound clients. It is a nested class, not an inner one, so it reaches
     * only the companion flags and not this service instance.
     */
    class ServiceBinder : MyAidlInterface.Stub() {
        /**
         * Returns the class simple name, "MainServiceKt".
         */
        override fun getValue(): String =
            MainServiceKt::class.java.simpleName

        fun onReset() {

        }

        /**
         * Forces an early upload. The next fix that arrives more than 2 s after the last upload is
         * sent, provided the journey check succeeds.
         */
        fun refresh() {
            uploadIntervalSeconds = 2
            active = true
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // running is cleared before the interrupt, so the loop exits after the
        // InterruptedException is caught instead of sleeping again.
        running = false
        timerThread?.interrupt()
        // active is shared through the companion, so it is reset here. Otherwise a later service
        // instance would start with uploads enabled.
        active = false
        locationClient?.stopLocation()
        // stopLocation comes before onDestroy, so no fixes arrive while the client is being
        // released.
        locationClient?.onDestroy()
        stopForeground(true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    private fun createForegroundNotification() {
        // The channel and startForeground are only used on Android O and later; on older versions
        // the service runs without a notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val name = getString(R.string.app_name) //应该使用string.xml中的名字
            val id = "my_channel_01"
            val mChannel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(mChannel)
            val notification = Notification.Builder(this)
                .setContentTitle(
                    resources
                        .getString(R.string.carpool_notify_title)
                )
                .setContentText(
                    resources
                        .getString(R.string.carpool_notify_des) + ".."
                )
                .setSmallIcon(R.drawable.ic_push_small)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.index_icon
                    )
                )
                .setChannelId(id)
                .build()
            // Notification id 1 keeps the service in the foreground until stopForeground(true) in
            // onDestroy removes the notification.
            startForeground(1, notification)
        }
    }

    companion object {
        /**
         * Starts false, so no fix is uploaded until the timer thread fires, refresh is called or a
         * journey check succeeds.
         */
        private var active = false
        /**
         * Waiting time between uploads in seconds. It starts at 5, refresh drops it to 2, and
         * every upload sets it to 20.
         */
        private var uploadIntervalSeconds = 5
    }


}
