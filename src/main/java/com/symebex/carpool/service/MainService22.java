/*
 * Runs as a long-lived location service. Once started, continuous high-accuracy AMap fixes arrive
 * in onLocationChanged, which fills a shared parameter map and calls getLocal, with calls spaced
 * at least 5 or 30 seconds apart. getLocal first asks the server for the current trip's infoid
 * using the cached uid. When that id is not "0" it posts the fix and broadcasts an open or close
 * action on COUNTER_ACTION. Uploads run while isNeedPost is set through the binder, or while
 * isTimeRunning is set by a loop that checks the cached route every 10 seconds. Failed requests
 * queue points in list and save them under "offline_location".
 */
package com.symebex.carpool.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.symebex.carpool.MyAidlInterface;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.LoadLocalBean;
import com.symebex.carpool.bean.LocalMapBean;
import com.symebex.carpool.bean.TokenBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.CacheManager;
import com.example.jacky.common_utils.AppDateMgr;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.callback.StringCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainService22 extends Service implements AMapLocationListener {

    /**
     * Created in onCreate, started in onStartCommand, and stopped and destroyed in onDestroy.
     */
    public AMapLocationClient mlocationClient;

    /**
     * Keeps the polling thread's loop alive; it is set in onStartCommand and cleared in onDestroy.
     */
    private boolean mainServiceRunning;
    /**
     * Static, so every instance in the process shares it; it carries the Authorization header sent
     * with both requests.
     */
    private static HttpHeaders PHPHearder;
    /**
     * Holds only uid, and only when a user is cached; it is sent as the body of the infoid lookup.
     */
    Map<String, Object> params;
    private TokenBean tokenBean;
    private User user;
    MyBinder binder;

    /**
     * Set by the binder's requestUpLocation and cleared when the lookup returns infoid "0".
     */
    private boolean isNeedPost;
    /**
     * Time in ms of the last upload attempt, or of the start command; it stays null until
     * onStartCommand runs.
     */
    private Long requestTime;
    /**
     * Seconds to wait after requestTime before the next upload: 5 at start and after
     * requestUpLocation, 30 after each attempt.
     */
    private int waitTime = 5;


    /**
     * Saved to the cache under "offline_location"; its list is the list field below.
     */
    private LocalMapBean LocalMap;

    /**
     * True while a cached route entry's 30-minute window covers the current time; startTimer keeps
     * it up to date.
     */
    private boolean isTimeRunning;

    public AMapLocationClientOption mLocationOption = null;
    /**
     * In-memory queue of points that could not be posted; it grows for the life of the instance
     * and is saved whole each time.
     */
    List<Map<String, Object>> list;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new MyBinder();
        LocalMap = new LocalMapBean();
        list = new ArrayList<>();
        // Restores user and token from CacheManager; when no token is cached, it falls back to the
        // "token" preference (default a single space) and shows a toast if that read throws.
        if (user == null) {
            user = (User) CacheManager.getInstance().get(User.class, "User");
        }
        if (tokenBean == null) {
            tokenBean = (TokenBean) CacheManager.getInstance().get(TokenBean.class, "Token");
            if (tokenBean == null) {
                tokenBean = new TokenBean();
                try {
                    tokenBean.setCarpooltoken(String.valueOf(PreferenceUtils.getPreference("token", " ")));
                } catch (Exception e) {
                    ToastHelper.showToast(getApplicationContext(), "定位上传失败，请重新登录");
                    e.printStackTrace();
                }

            }
        }
        if (PHPHearder == null) {
            PHPHearder = new HttpHeaders();
        }
        // The header is static, so it is built once per process. Its token is set again on each
        // creation.
        PHPHearder.put("Authorization", "Bearer " + tokenBean.getCarpooltoken());
        // Without a cached user, uid is never added and the lookup sends an empty map.
        params = new HashMap<>();
        Localparams = new HashMap<>();
        //获取uid
        if (user != null) params.put("uid", user.getUid());

        //初始化定位
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
        }
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Requests continuous fixes with sensors enabled; setInterval is not called, so the
        // client's default interval applies.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setSensorEnable(true);
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Last successful fix, used for the speed estimate and by the error callbacks, which build
     * queued points from the newest fix at callback time.
     */
    AMapLocation getAmpLocal;
    /**
     * Reused for every fix and passed by reference to getLocal, so later fixes overwrite its
     * values; once infoid is put, the key stays.
     */
    Map<String, Object> Localparams;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {


        // A fix with a nonzero error code is only logged, so getAmpLocal and Localparams keep
        // their earlier values.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // When the SDK reports speed 0 and an earlier fix exists, speed is estimated over
                // the real interval between the two fixes. For example, fixes 150 m and 30 s apart
                // give 150 / 30 = 5 m/s.
                if (getAmpLocal != null && aMapLocation.getSpeed() == 0) {
                    float time = (aMapLocation.getTime() - getAmpLocal.getTime()) / 1000f;
                    if (getAmpLocal != null && time > 0) {

                        LatLng A = new LatLng(getAmpLocal.getLatitude(),
                                getAmpLocal.getLongitude());
                        LatLng B = new LatLng(aMapLocation.getLatitude(),
                                aMapLocation.getLongitude());
                        float distance = AMapUtils.calculateLineDistance(A, B);
                        //计算速度 （米/s）
                        aMapLocation.setSpeed(distance / time);
                    }
                }


                //定位成功后赋值
                getAmpLocal = aMapLocation;
                //获取定位成功后的经纬度和速度
                Localparams.put("longitude", "" + aMapLocation.getLongitude());
                Localparams.put("latitude", "" + aMapLocation.getLatitude());
                Localparams.put("speed", "" + aMapLocation.getSpeed());
                //判断infoBean是不是为空 为空的话就不要infoid了
                if (infoBean != null && infoBean.getInfo_id() != null) Localparams.put("infoid", infoBean.getInfo_id());
                Localparams.put("locationtime", AppDateMgr.getTime(new Date()));
                if (user != null) Localparams.put("uid", user.getUid());


                //上传位置
                if ((isNeedPost || isTimeRunning)) {
                    // Example: start at 100000 ms with waitTime 5, and the first upload may go
                    // once now passes 105000. waitTime then becomes 30, so the next upload needs
                    // more than 30000 ms after that attempt, whether or not it succeeded.
                    boolean goon = requestTime + waitTime * 1000 < System.currentTimeMillis();
                    if (goon) {
                        getLocal(Localparams);
                        requestTime = System.currentTimeMillis();
                        waitTime = 30;
                    }

                }

            } else {
                Log.e(">>>>>AMapError", "高德地图获取定位失败");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before startLocation so the first fix has a time to compare against; the first
        // upload waits at least 5 seconds.
        requestTime = System.currentTimeMillis();

        //高德启动
        mlocationClient.startLocation();

        mainServiceRunning = true;
        // Every 10 seconds this thread re-evaluates isTimeRunning from the cached route; after
        // mainServiceRunning is cleared it exits when its current sleep ends.
        new Thread(() -> {
            while (mainServiceRunning) {
                try {
                    Thread.sleep(10000);
                    startTimer();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Promotes the service to the foreground after location has started.
        createNotificationChannel();


        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    private void startTimer() {
        // With no cached route, isTimeRunning keeps whatever value it had before.
        LocalMapBean localMapBean = (LocalMapBean) CacheManager.getInstance().get(LocalMapBean.class, "current_route");
        if (localMapBean != null) {
            for (Map<String, Object> map : localMapBean.getListMap()) {
                String infoId = "" + map.get("infoid");
                String advTime = "" + map.get("time");
                // A route entry counts as active from its time (seconds, so ×1000 to get ms) until
                // 30 minutes later. For example, time 1000 is active from 1000000 to 2800000 ms.
                // The scan stops at the first active entry; otherwise the value left is the one
                // set by the last entry. Every entry needs a numeric time, or Long.valueOf throws.
                if (Long.valueOf(advTime) * 1000 <= System.currentTimeMillis()
                        && System.currentTimeMillis() <= Long.valueOf(advTime) * 1000 + 1000 * 60 * 30) {
                    isTimeRunning = true;
                    break;
                } else {
                    isTimeRunning = false;
                }
            }
        }
    }

    LoadLocalBean.InfoBean infoBean;

    /**
     * 获取是否要上传坐标到服务器
     *
     * @param params
     */
    private void getLocal(final Map<String, Object> params) {
        // Two steps: the lookup sends this.params (the uid map), and only a nonzero infoid leads
        // to posting the params argument (the location map).
        HttpClient.<BaseBean<LoadLocalBean>>post("https://rideshare-api.example/api/v1/carpool/load_infoid")
                .headers(PHPHearder)
                .upGetRuleJson(this.params)
                .execute(new AbstractJsonCallback<BaseBean<LoadLocalBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<LoadLocalBean>> response) {

                        // Takes the first info entry, so the body, data and info list must all be
                        // present and non-empty.
                        infoBean = response.body().data.getInfo().get(0);

                        Log.e(">>>>位置更新，上传位置,infoId", infoBean.getInfo_id());
                        //拿到infoid后上传位置
                        if (!infoBean.getInfo_id().equals("0")) {
                            Log.e(">>>>", "发送意图计数器");
                            //发送计数器
                            Intent intent = new Intent();
                            intent.putExtra("action", "open");
                            intent.setAction(ACTION_NAME);
                            sendBroadcast(intent);

                            HttpClient.<String>post("https://rideshare-api.example/api/v1/carpool/post_location")
                                    .headers(PHPHearder)
                                    .upGetRuleJson(params)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            Log.e(">>>>位置更新，上传位置,上传成功结果：", response.body());

                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            Log.e(">>>>位置更新，上传位置,上传失败结果：", response.body());

                                            // When the post fails, a point built from the newest
                                            // fix and the current infoid is appended to list, and
                                            // the whole queue is saved.
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("infoid", infoBean.getInfo_id());
                                            map.put("longitude", "" + getAmpLocal.getLongitude());
                                            map.put("latitude", "" + getAmpLocal.getLatitude());
                                            map.put("speed", "" + getAmpLocal.getSpeed());
                                            map.put("locationtime", AppDateMgr.getTime(new Date()));
                                            list.add(map);
                                            LocalMap.setListMap(list);
                                            CacheManager.getInstance().save(LocalMapBean.class, LocalMap, "offline_location");

                                        }
                                    });
                        } else {
                            // Clears the trip: after this, uploads continue only while
                            // isTimeRunning is true, and receivers get "close".
                            infoBean = new LoadLocalBean.InfoBean();
                            isNeedPost = false;
                            //发送计数器
                            Intent intent = new Intent();
                            intent.putExtra("action", "close");
                            intent.setAction(ACTION_NAME);
                            sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<LoadLocalBean>> response) {
                        Log.e("-----------", "net error");
                        //取出缓存
                        LocalMapBean cacheLocalMap = (LocalMapBean) CacheManager.getInstance().get(LocalMapBean.class, "current_route");
                        //请求失败，判断是否有缓存
                        if (cacheLocalMap != null) {
                            Log.e("------service", "cache not null" + cacheLocalMap.getListMap().size());
                            //有缓存
                            for (Map<String, Object> map : cacheLocalMap.getListMap()) {
                                //判断当前时间是否在当前任务中
                                String infoId = "" + map.get("infoid");
                                String advTime = "" + map.get("time");
                                if (Long.valueOf(advTime) * 1000 <= System.currentTimeMillis()
                                        && System.currentTimeMillis() <= Long.valueOf(advTime) * 1000 + 1000 * 60 * 30) {

                                    Map<String, Object> mapThis = new HashMap<>();
                                    mapThis.put("infoid", infoId);
                                    mapThis.put("longitude", "" + getAmpLocal.getLongitude());
                                    mapThis.put("latitude", "" + getAmpLocal.getLatitude());
                                    mapThis.put("speed", "" + getAmpLocal.getSpeed());
                                    mapThis.put("locationtime", AppDateMgr.getTime(new Date()));
                                    list.add(mapThis);
                                    LocalMap.setListMap(list);
                                    Log.e(">>> 否需要上传位置失败localMap", "is need error:" + LocalMap.getListMap());
                                    CacheManager.getInstance().save(LocalMapBean.class, LocalMap, "offline_location");
                                }
                            }
                        } else if (list.size() < 30 && infoBean != null) {
                            //没缓存，再本地创建
                            Log.e(">>>", "没有最近行程，但是从接口拿到需要上传位置:info id" + infoBean.getInfo_id());
                            // Reached only when no route is cached, fewer than 30 points are
                            // queued and a lookup has succeeded. It uses the infoid kept from the
                            // last successful lookup.
                            Map<String, Object> map = new HashMap<>();
                            // The 30-point cap is checked only in this branch; queuing from the
                            // cached route or after a failed post has no limit.
                            map.put("infoid", infoBean.getInfo_id());
                            map.put("longitude", "" + getAmpLocal.getLongitude());
                            map.put("latitude", "" + getAmpLocal.getLatitude());
                            map.put("speed", "" + getAmpLocal.getSpeed());
                            map.put("locationtime", AppDateMgr.getTime(new Date()));
                            list.add(map);
                            LocalMap.setListMap(list);
                            CacheManager.getInstance().save(LocalMapBean.class, LocalMap, "offline_location");
                        }
                    }

                });
    }


    /**
     * Action of the open/close broadcasts; the "action" extra carries "open" or "close".
     */
    public static final String ACTION_NAME = "COUNTER_ACTION";

    /**
     * Returned from onBind; as an AIDL stub, its methods can be called from another process.
     */
    public class MyBinder extends MyAidlInterface.Stub {

        /**
         * Runs the route check on the caller's thread at once instead of waiting for the 10-second
         * loop.
         */
        public void startTimerThread() {
            startTimer();
        }

        /**
         * The next fix uploads once 5 seconds have passed since the last attempt, and uploads keep
         * running until a lookup returns "0".
         */
        public void requestUpLocation() {
            waitTime = 5;
            isNeedPost = true;
        }

        @Override
        public String getValue() throws RemoteException {
            // Returns "MainService22", which lets a client check which service it is bound to.
            return MainService22.class.getSimpleName();
        }
    }


    //兼容android8.0以上版本接口
    private void createNotificationChannel() {
        // Only on API 26 and later; on earlier versions no notification is posted and the service
        // is not made foreground.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ONE_ID = "my_channel_01";
            String CHANNEL_ONE_NAME = getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);

            // Same id as the channel created above, so the notification is posted on that channel.
            String CHANNEL_ID = "my_channel_01";
            Notification notification = new Notification.Builder(this)
                    .setContentTitle(getResources().getString(R.string.carpool_notify_title))
                    .setContentText(getResources().getString(R.string.carpool_notify_des) + "..")
                    .setSmallIcon(R.drawable.push_small)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.index_icon))
                    .setChannelId(CHANNEL_ID)
                    .build();

            // Shows the notification with id 1 and keeps the service in the foreground while it
            // runs.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(">>>service destroy", "main service destroy......");
        // Ends the polling loop once its current sleep finishes.
        mainServiceRunning = false;
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);

        //停止定位
        mlocationClient.stopLocation();
        // Called after stopLocation so the client is stopped before it is released.
        mlocationClient.onDestroy();
    }

}
