/*
 * Runs as a sticky started service that polls a carpool endpoint with the user's uid and, once the
 * reply names an active trip, switches to uploading network location fixes for that trip before
 * returning to polling. Two boolean flags pass control between the polling thread and the upload
 * thread. The upload thread reopens a one-shot gate every 30 seconds, which lets the next location
 * callback post one fix. Failed uploads are gathered in a shared list and persisted through
 * CacheManager under "LocalMap". onCreate must run first because it builds the auth header,
 * request parameters and location manager that both loops use.
 */
package com.symebex.carpool.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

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
import com.example.jacky.http.request.PostRequest;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleLocalService extends Service implements LocationListener {
    /**
     * Authorization header sent with both the poll and the upload requests; built once in onCreate
     * from the cached or stored token.
     */
    private HttpHeaders PHPHearder;
    private TokenBean tokenBean;
    private User user;
    /**
     * Elapsed-time counter for an upload session; each 30-second tick adds 60,000, and the session
     * ends once it passes 1,900,000.
     */
    private int Second;
    private final int NoLocal=60;
    private LocalMapBean LocalMap;
    private boolean mainServiceRun;
    private boolean PosLocalServiceRun;
    /**
     * Fixes whose upload failed, each a map of trip id, coordinates, speed and time; written from
     * HTTP callbacks and read by the upload thread, so both sides lock on the list itself.
     */
    List<Map<String,Object>> list;
    /**
     * One-shot gate: the upload thread sets it on each tick and onLocationChanged clears it after
     * posting, so at most one fix is sent per opening however often the provider calls back.
     */
    private boolean isPostLocal;
    MyBinder binder;
    /**
     * Poll interval in seconds; onCreate overwrites this 180 with 60 before any thread reads it.
     */
    private int ThreadSecond=180;
    LocationManager locationManager;
    Map<String,Object>params;
    Map<String,Object>Localparams;
    /**
     * Last posted fix; it is the start point for the speed estimate and the source of the data
     * recorded when an upload fails.
     */
    Location getAmpLocal;
    /**
     * Trip record taken from the latest poll reply; its info_id goes into each upload and each
     * failure record.
     */
    LoadLocalBean.InfoBean  infoBean;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(">>>>onCreate","google local service onCreate......");
        binder = new MyBinder();
        LocalMap = new LocalMapBean();
        list = new ArrayList<>();
        // The first poll therefore comes about a minute after the first start command.
        ThreadSecond=60;
        Second=0;
        // The user is read only from the cache, and params.put below dereferences it, so onCreate
        // needs a user cached under "User".
        if (this.user == null) {


            this.user = (User) CacheManager.getInstance().get(User.class, "User");
        }

        if (this.tokenBean == null) {


            this.tokenBean = (TokenBean) CacheManager.getInstance().get(TokenBean.class, "Token");
            // Falls back to the "token" preference when no token is cached; a failure there shows
            // a toast asking the user to log in again, and the header is still built.
            if (this.tokenBean == null) {
                this.tokenBean = new TokenBean();
                try {
                    tokenBean.setCarpooltoken(String.valueOf(PreferenceUtils.getPreference("token", " ")));
                } catch (Exception e) {
                    ToastHelper.showToast(getApplicationContext(),"定位上传失败，请重新登录");
                    e.printStackTrace();
                }
            }
        }
        if (this.PHPHearder == null) {

            this.PHPHearder = new HttpHeaders();
            // Example: a token value T yields the header value "Bearer T".
            this.PHPHearder.put("Authorization", "Bearer " + this.tokenBean.getCarpooltoken());

        }
        // params carries only the uid and is reused for every poll; Localparams is reused and
        // overwritten for every upload.
        params = new HashMap<>();
        Localparams= new HashMap<>();
        params.put("uid", this.user.getUid());
        // Only obtained here; updates are requested later, once a poll reply reports an active
        // trip.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location!=null){
            // Callbacks can arrive every 2 seconds, but nothing is posted unless the upload thread
            // has reopened the gate.
            if (isPostLocal){
                //如果速度为零
                if (getAmpLocal!=null&&location.getSpeed()==0.0f){
                    // When the provider reports zero speed, speed is estimated from the
                    // straight-line distance to the previous posted fix over the 30-second tick;
                    // for example 150 m gives 150 / 30 = 5.0, which replaces the reported value.
                    if (getAmpLocal!=null){
                        //计算距离
                        LatLng startLatlng=new LatLng(getAmpLocal.getLatitude(),getAmpLocal.getLongitude());
                        LatLng endLatlng=new LatLng(location.getLatitude(),location.getLongitude());
                        float distance =AMapUtils.calculateLineDistance(startLatlng,endLatlng);
                        float speed =distance/ 30;
                        location.setSpeed(speed);
                    }

                }

                // Storing the fix before posting means a failed upload records these same
                // coordinates through getAmpLocal.
                getAmpLocal=location;
                isPostLocal=false;
                Localparams.put("longitude",""+location.getLongitude());
                Localparams.put("latitude",""+location.getLatitude());
                Localparams.put("speed",""+location.getSpeed());
                Localparams.put("infoid",infoBean.getInfo_id());
                Localparams.put("locationtime", AppDateMgr.getTime(new Date()));
                Localparams.put("uid",user.getUid());
                getLocal(Localparams);
            }
        }else {
            Log.e("AmapError","高德地图获取定位失败" );
        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(">>>>start","google local service starting......");
        // Both flags false means neither the poll loop nor an upload session is active; a repeated
        // start command while one runs only refreshes the notification below.
        if (!mainServiceRun && !PosLocalServiceRun) {
        mainServiceRun=true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A start command launches a polling thread only when neither loop is running. Each
                // thread sleeps first, so the first poll happens ThreadSecond seconds after start.
                while (mainServiceRun) {
                    try {
                        // The sleep comes before each poll, so clearing mainServiceRun stops the
                        // loop only after the current sleep and poll finish.
                        Thread.sleep(ThreadSecond *1000);
                        getHttp();


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
        }

        // Runs on every start command, including when the system recreates the service, which
        // START_STICKY requests.
        createNotificationChannel();

        return START_STICKY;
    }


    /**
     * A reply whose first info entry has an info_id other than "0" starts an upload session; "0",
     * a null info list or an already running session leaves polling as it is.
     */
    private void getHttp() {
        HttpClient.<BaseBean<LoadLocalBean>>post("https://rideshare.example/api/v1/carpool/load_infoid")
                .headers(PHPHearder)
                .upGetRuleJson(params)
                .execute(new AbstractJsonCallback<BaseBean<LoadLocalBean>>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(Response<BaseBean<LoadLocalBean>> response) {

                        if (response.body().data.getInfo()!=null) {
                            infoBean = response.body().data.getInfo().get(0);
                            if (!infoBean.getInfo_id().equals("0") && !PosLocalServiceRun) {
                                // Clearing mainServiceRun ends the poll loop after its current
                                // call returns, and PosLocalServiceRun blocks later replies from
                                // starting a second session.
                                mainServiceRun=false;
                                PosLocalServiceRun=true;
                                isPostLocal=true;

                                // Network provider updates, at least 2000 ms and 10 m apart,
                                // delivered to onLocationChanged.
                                locationManager.requestLocationUpdates
                                        (LocationManager.NETWORK_PROVIDER, 2000, 10,
                                                GoogleLocalService.this);
                                // After 32 ticks Second is 32 × 60,000 = 1,920,000, the first
                                // value above 1,900,000, so a session lasts about 32 × 30 s = 16
                                // minutes.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (PosLocalServiceRun){
                                            try {
                                                Thread.sleep(30*1000);
                                                Second+=60*1000;
                                                isPostLocal=true;
                                                //计数超过上限后停止上传，恢复轮询
                                                if (Second>1900*1000){
                                                    Second=0;
                                                    locationManager.removeUpdates(GoogleLocalService.this);
                                                    PosLocalServiceRun=false;
                                                    // A copy of the failed uploads gathered during this
                                                    // session is saved under "LocalMap", so clearing the
                                                    // list leaves it whole. A new bean is used for the
                                                    // next session.
                                                    synchronized (list) {
                                                    LocalMap.setListMap(new ArrayList<>(list));
                                                    CacheManager.getInstance().save(LocalMapBean.class, LocalMap, "LocalMap");
                                                    list.clear();
                                                    LocalMap =new LocalMapBean();
                                                    }
                                                    // The flag must be set before the new poll thread
                                                    // starts, since that thread exits at once if it is
                                                    // false; the outer upload loop ends on its next
                                                    // check because PosLocalServiceRun is now false.
                                                    mainServiceRun=true;
                                                    PosLocalServiceRun=false;
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            while (mainServiceRun) {
                                                                try {
                                                                    Thread.sleep(ThreadSecond *1000);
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
                        // Only an error message exactly equal to "Identity is overdue" stops
                        // polling; other errors are logged and polling continues.
                        if("Identity is overdue".equals(response.getException().getMessage())){

                            mainServiceRun=false;
                        }
                        Log.d("TimerService","网络位置获取失败");
                    }
                });
    }

    /**
     * Posts one fix; success is ignored, and on failure the fix is kept in the shared list.
     */
    private void getLocal( Map<String, Object> params) {
        HttpClient.post("https://rideshare.example/api/v1/carpool/post_location")
                .headers(PHPHearder)
                .upGetRuleJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The failure record is rebuilt from getAmpLocal rather than from the
                        // request parameters, its locationtime is when the error arrived, and it
                        // carries no uid.
                        Map<String,Object>map=new HashMap<>();
                        map.put("infoid",infoBean.getInfo_id());
                        map.put("longitude",""+getAmpLocal.getLongitude());
                        map.put("latitude",""+getAmpLocal.getLatitude());
                        map.put("speed",""+getAmpLocal.getSpeed());
                        map.put("locationtime", AppDateMgr.getTime(new Date()));
                        synchronized (list) {
                        list.add(map);
                        // The bean holds the live list and is saved again after each failure, so
                        // the cached copy grows with each failure in the current session.
                        LocalMap.setListMap(list);
                        CacheManager.getInstance().save(LocalMapBean.class, LocalMap, "LocalMap");
                        }
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("service destroy","destroy......");
        // Clearing both flags lets each worker thread leave its loop after its current sleep.
        mainServiceRun =false;
        PosLocalServiceRun=false;
        locationManager.removeUpdates(GoogleLocalService.this);
        stopForeground(true);
    }
    /**
     * Builds the channel and notification only on API 26 and above; on older versions the service
     * is not moved to the foreground.
     */
    private void createNotificationChannel(){
        // Create a notification manager object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Id of the channel.
        String id = "my_channel_01";
        // User-visible name of the channel.
        CharSequence name = getString(R.string.app_name);
        // Importance of the channel. This controls how interruptive notifications
        // posted to this channel are.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // The id given here and CHANNEL_ID below are the same string, which ties the notification
        // to this channel.
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
// Configure the notification channel.
        mChannel.setVibrationPattern(new long[] { 100, 200, 300, 400, 500, 400, 300, 200, 400 });
        mNotificationManager.createNotificationChannel(mChannel);
            String CHANNEL_ID = "my_channel_01";

            Notification notification = new Notification.Builder(this)
                    .setContentTitle("畅行拼车后台服务保持")
                    .setContentText("正在保持后台..")
                    .setSmallIcon(R.mipmap.index_icon)
                    .setChannelId(CHANNEL_ID)
                    .build();

            // Uses notification id 1, so later start commands replace the same notification;
            // onDestroy removes it with stopForeground.
            startForeground(1, notification);
        }
    }
    class MyBinder extends MyAidlInterface.Stub {
        @Override
        public String getValue() throws RemoteException {
            return GoogleLocalService.class.getSimpleName();
        }
    }
}
