/*
 * Runs a background Android service that polls a carpool server for the user's current info id
 * and, while a non-zero id is active, uploads the phone's AMap location about every 30 seconds. A
 * polling thread calls getHttp, first after 5 seconds and then every 60 seconds. A non-zero id
 * stops polling, starts AMap location and starts an upload thread that reopens isPostLocal each
 * tick, so onLocationChanged sends one fix through getLocal. The two phases hand over through
 * mainServiceRun and PosLocalServiceRun, which the threads, the HTTP callbacks and onDestroy all
 * read and write. Failed uploads go into the shared list, synchronized on itself, and are saved to
 * CacheManager under "LocalMap"; when a session ends, a snapshot is saved and polling resumes.
 */
package com.symebex.carpool.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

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

/**
 * Acts as its own AMap location listener, registered in onCreate; fixes reach onLocationChanged
 * only after getHttp has called startLocation.
 */
public class MainService extends Service implements AMapLocationListener {
    //*******************************************高德定位声明区***********************************************//
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient;
    /*
        INFOID有值时，定时上传GPS信息。
        速度为0时，使用上次坐标位置计算速度，代替GPS速度进行上传。
        如果传输错误，就把位置缓存到磁盘中。
     */
    //*******************************************高德定位声明区***********************************************//
    public static final String ACTION_NAME = "COUNTER_ACTION";
    /**
     * Delay in seconds before each info-id poll. It is 5 for the first poll after start; the
     * polling thread then sets it to 60 (NoLocal) and nothing sets it back, so the loop restarted
     * after an upload session also waits 60 seconds.
     */
    private int ThreadSecond = 5;
    private final int NoLocal = 60;//如果INFOID无数据，就60秒重新获取一次网络登录状态INFOID
    /**
     * Upload-session counter: the upload thread adds 60000 on each 30-second tick and ends the
     * session once the value passes 1900000. That happens on the 32nd tick (1920000), about 16
     * minutes in. getLocal sets it to 2000000 to end the session on the next tick.
     */
    private int Second;
    MyBinder binder;
    /**
     * mainServiceRun keeps the polling loop alive and PosLocalServiceRun keeps the upload loop
     * alive; every transition in this class leaves at most one of them true. isPostLocal lets
     * onLocationChanged upload exactly one fix and is reopened on each upload tick.
     */
    private boolean mainServiceRun, PosLocalServiceRun, isPostLocal;
    private User user;
    private TokenBean tokenBean;
    private LocalMapBean LocalMap;
    LoadLocalBean.InfoBean infoBean;
    /**
     * Location maps whose upload failed; HTTP callbacks and the upload thread both touch it, so
     * every access synchronizes on the list.
     */
    List<Map<String, Object>> list;
    /**
     * params carries only the cached uid and goes with each info-id lookup; Localparams is reused
     * and overwritten for every location upload.
     */
    Map<String, Object> params, Localparams;
    /**
     * Last uploaded fix: it is the start point for the substitute speed and supplies the
     * coordinates cached when an upload fails.
     */
    AMapLocation getAmpLocal;
    private static HttpHeaders PHPHearder;
    private static Toast toast;


    public MainService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(">>>mainService", "main service onCreate");
        binder = new MyBinder();
        LocalMap = new LocalMapBean();
        list = new ArrayList<>();
        Second = 0;
        // Session data comes from CacheManager; when no token bean is cached, the token is read
        // from the "token" preference, which defaults to a single space.
        if (user == null) {
            user = CacheManager.getInstance().get(User.class, "User");
        }
        if (tokenBean == null) {
            tokenBean = CacheManager.getInstance().get(TokenBean.class, "Token");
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
        // The header is static and created once per process. Its token is set again on every
        // onCreate.
        if (PHPHearder == null) {
            PHPHearder = new HttpHeaders();
        }
        PHPHearder.put("Authorization", "Bearer " + tokenBean.getCarpooltoken());
        params = new HashMap<>();
        Localparams = new HashMap<>();
        // Without a cached user, info-id lookups go out with no uid.
        if (user != null) {
            params.put("uid", user.getUid());
        }
        //**********************************高德定位**************************************************//
        //初始化定位
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
        }
        //初始化定位参数
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setOnceLocation(false);
        mLocationOption.setSensorEnable(true);//获取方向信息
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.e(">>>>GPS更新",">");
        if (null != aMapLocation) {
            //可在其中解析amapLocation获取相应内容。
            if (aMapLocation.getErrorCode() == 0) {
                // Uploads at most one fix per 30-second upload tick; fixes that arrive while the
                // gate is closed are ignored entirely.
                if (isPostLocal) {
                    // A reported speed of exactly 0 is replaced by the straight-line distance from
                    // the previously uploaded fix divided by 30 seconds. For example, points 150 m
                    // apart give 5 m/s. The very first fix, with no previous one, keeps its
                    // reported speed.
                    if (getAmpLocal != null && aMapLocation.getSpeed() == 0) {
                        int second = 30;//速度为0时，使用上个30秒的坐标值计算出速度
                        if (getAmpLocal != null) {
                            LatLng startLatlng = new LatLng(getAmpLocal.getLatitude(), getAmpLocal.getLongitude());
                            LatLng endLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            float distance = AMapUtils.calculateLineDistance(startLatlng, endLatlng);
                            aMapLocation.setSpeed(distance / second);
                        }
                    }
                    // The fix is stored and the gate closed before the request, so the next tick's
                    // fix measures from this one and no second fix goes out in the meantime.
                    getAmpLocal = aMapLocation;
                    isPostLocal=false;
                    Localparams.put("longitude", aMapLocation.getLongitude() + "");
                    Localparams.put("latitude", aMapLocation.getLatitude() + "");
                    Localparams.put("speed", aMapLocation.getSpeed() + "");
                    // infoBean comes from the lookup that started the session, or from the latest
                    // getLocal response.
                    Localparams.put("infoid", infoBean.getInfo_id());
                    Localparams.put("locationtime", AppDateMgr.getTime(new Date()));
                    if (user != null) {
                        Localparams.put("uid", user.getUid());
                    }
                    getLocal(Localparams);
                }
            } else {
                Log.e("AmapError", "高德地图获取定位失败");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(">>>start", "main service starting......");
        // Only when both flags are false does a new polling loop start below: on the first start,
        // or after polling stopped on an expired identity.
        if (mainServiceRun || PosLocalServiceRun) {
            createNotificationChannel();
            return START_REDELIVER_INTENT;
        }
        mainServiceRun = true;
        PosLocalServiceRun = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mainServiceRun) {
                    try {
                        // The loop reads mainServiceRun before sleeping, so one more poll can go
                        // out after the flag is cleared. The !PosLocalServiceRun check in
                        // onSuccess keeps that late answer from starting a second upload thread.
                        Thread.sleep(ThreadSecond * 1000);
                        ThreadSecond = NoLocal;
                        getHttp();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        createNotificationChannel();
        // If the system kills the service, it restarts it and redelivers the last intent. Each
        // onStartCommand made while polling or uploading starts no extra thread.
        return START_REDELIVER_INTENT;
    }

    /**
     * Asks the server for the user's current info id, sending the uid params. A non-zero id
     * switches from polling to uploading: it stops the polling loop, starts AMap location,
     * broadcasts an "open" counter intent and starts the 30-second upload thread.
     */
    private void getHttp() {
        HttpClient.post("https://api.service.example/api/v1/carpool/load_infoid")
                .headers(PHPHearder)
                .upGetRuleJson(params)
                .execute(new AbstractJsonCallback<BaseBean<LoadLocalBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<LoadLocalBean>> response) {
                        // Only the first entry of the returned info list is used. An id of "0"
                        // means nothing is active, so polling simply continues.
                        if (response.body().data.getInfo() != null) {
                            infoBean = response.body().data.getInfo().get(0);
                            Log.e(">>>>>是否要上传位置", ":" + infoBean.getInfo_id());
                            if (!infoBean.getInfo_id().equals("0") && !PosLocalServiceRun) {
                                mainServiceRun = false;
                                PosLocalServiceRun = true;
                                isPostLocal = true;
                                mlocationClient.startLocation();
                                Log.e(">>>>", "发送意图计数器");
                                Intent countIntent = new Intent();
                                countIntent.putExtra("action", "open");
                                countIntent.setAction(ACTION_NAME);
                                sendBroadcast(countIntent);
                                // Upload thread: every 30 seconds it reopens isPostLocal so the
                                // next fix is uploaded, and it advances Second toward the session
                                // limit.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (PosLocalServiceRun) {
                                            try {
                                                Thread.sleep(30000);
                                                Second = Second + 60000;
                                                isPostLocal = true;
                                                if (Second > 1900000) {
                                                    Second = 0;
                                                    mlocationClient.stopLocation();//计数超过上限时停止定位，重新开始轮询INFOID
                                                    PosLocalServiceRun = false;
                                                    // A copy of the collected list is saved, so clearing
                                                    // the list leaves it whole; a fresh bean takes over
                                                    // for the next session.
                                                    synchronized (list) {
                                                        LocalMap.setListMap(new ArrayList<>(list));
                                                        CacheManager.getInstance().save(LocalMapBean.class, LocalMap, "LocalMap");
                                                        list.clear();
                                                        LocalMap = new LocalMapBean();
                                                    }
                                                    // Polling resumes on a fresh thread, and this
                                                    // thread's loop ends because PosLocalServiceRun is
                                                    // now false.
                                                    mainServiceRun = true;
                                                    PosLocalServiceRun = false;
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            while (mainServiceRun) {
                                                                try {
                                                                    Thread.sleep(ThreadSecond * 1000);
                                                                    getHttp();
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }).start();
                                                }
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean<LoadLocalBean>> response) {
                        //身份过期时停止轮询，避免无限循环错误
                        if ("Identity is overdue".equals(response.getException().getMessage())){
                            // With both flags false, the polling thread exits after its current
                            // sleep, and the next onStartCommand starts polling anew.
                            mainServiceRun = false;
                        }
                        Log.d("TimerService", "网络位置获取失败");
                    }
                });
    }
    /**
     * Confirms that the info id is still non-zero, using the uid params, before posting the given
     * location map. A failed lookup or a failed post stores the last fix in the cached list; an id
     * of "0" broadcasts "close" and forces the session to end.
     */
    private void getLocal(Map<String, Object> params) {
        HttpClient.post("https://api.service.example/api/v1/carpool/load_infoid")
                .headers(PHPHearder)
                .upGetRuleJson(this.params)
                .execute(new AbstractJsonCallback<BaseBean<LoadLocalBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<LoadLocalBean>> response) {
                        // With no info list, the fix is neither posted nor cached.
                        if (response.body().data.getInfo() == null) {
                            return;
                        }
                        infoBean = response.body().data.getInfo().get(0);
                        Log.e(">>>>位置更新，上传位置,infoId", infoBean.getInfo_id());
                        if (!infoBean.getInfo_id().equals("0")) {
                            HttpClient.post("https://api.service.example/api/v1/carpool/post_location")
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
                                            // The cached entry is rebuilt from getAmpLocal with a
                                            // fresh time, and the whole list is saved each time,
                                            // so the cache holds every failed fix collected since
                                            // the last session snapshot.
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("infoid", infoBean.getInfo_id());
                                            map.put("longitude", getAmpLocal.getLongitude() + "");
                                            map.put("latitude", getAmpLocal.getLatitude() + "");
                                            map.put("speed", getAmpLocal.getSpeed() + "");
                                            map.put("locationtime", AppDateMgr.getTime(new Date()));
                                            synchronized (list) {
                                                list.add(map);
                                                LocalMap.setListMap(list);
                                                CacheManager.getInstance().save(LocalMapBean.class, LocalMap, "LocalMap");
                                            }
                                        }
                                    });
                        } else {
                            Intent countIntent = new Intent();
                            countIntent.putExtra("action", "close");
                            countIntent.setAction(ACTION_NAME);
                            sendBroadcast(countIntent);
                            // Pushes the counter past 1900000, so the upload thread ends the
                            // session and returns to polling on its next tick (2060000 after its
                            // add).
                            Second = 2000000;
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<LoadLocalBean>> response) {
                        // Builds the same cache entry as a failed post, taken from the fix that
                        // triggered this call.
                        Map<String, Object> map = new HashMap<>();
                        map.put("infoid", infoBean.getInfo_id());
                        map.put("longitude", getAmpLocal.getLongitude() + "");
                        map.put("latitude", getAmpLocal.getLatitude() + "");
                        map.put("speed", getAmpLocal.getSpeed() + "");
                        map.put("locationtime", AppDateMgr.getTime(new Date()));
                        synchronized (list) {
                            list.add(map);
                            LocalMap.setListMap(list);
                            Log.e(">>>>否需要上传位置失败localMap", "is need error:" + LocalMap.getListMap());
                            CacheManager.getInstance().save(LocalMapBean.class, LocalMap, "LocalMap");
                        }
                    }
                });
    }
    private void createNotificationChannel() {
        // Only API 26 and later get a channel and foreground state; on older versions the service
        // stays in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String id = "my_channel_01";
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            String CHANNEL_ONE_ID = "my_channel_01";
            Notification notification = new Notification.Builder(this)
                    .setContentTitle(getResources().getString(R.string.carpool_notify_title))
                    .setContentText(getResources().getString(R.string.carpool_notify_des)+"..")
                    .setSmallIcon(R.drawable.push_small)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.index_icon))
                    .setChannelId(CHANNEL_ONE_ID)
                    .build();
            // Notification id 1 is reused, so repeated starts replace the same notification
            // instead of adding new ones.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(">>>service destroy", "main service destroy......");
        // Clearing both flags lets each worker loop end after its current sleep; stopLocation and
        // then onDestroy release the AMap client.
        mainServiceRun = false;
        PosLocalServiceRun = false;
        stopForeground(true);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    /**
     * Binder returned from onBind; getValue reports the simple class name "MainService".
     */
    class MyBinder extends MyAidlInterface.Stub {

        //这对应了aidl文件中定义的接口
        @Override
        public String getValue() throws RemoteException {
            return MainService.class.getSimpleName();
        }

    }
}
