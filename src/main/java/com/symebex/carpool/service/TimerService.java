/*
 * Periodically asks the server for the signed-in user's current carpool info record and, when that
 * record carries a non-"0" info id, takes a single AMap location fix and uploads it with that id.
 * onCreate builds the token headers, a uid-only request map and a one-shot high-accuracy location
 * client. onStartCommand either starts a polling thread that calls loadLocalInfo every minute (API
 * level 21 and up) or runs one load per start command. A successful load fills currentInfo and
 * triggers startLocation, and onLocationChanged then posts the fix through postLocation, so a load
 * must precede each upload.
 */
package com.symebex.carpool.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.LoadLocalBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.example.jacky.common_utils.AppDateMgr;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.callback.StringCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.example.jacky.http.request.PostRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

//定时上传定位的服务
public class TimerService extends Service implements AMapLocationListener {
    /**
     * Static, so every instance shares it. The polling thread exits once it is false, and the
     * "Identity is overdue" error and onDestroy set it false here.
     */
    private static volatile boolean isRunning = false;
    /**
     * onStartCommand checks this thread so a repeated start command does not spawn a second loop
     * while one is alive; onDestroy interrupts it.
     */
    private Thread pollThread;
    /**
     * Built once in onCreate from the token and reused by both the load request and the location
     * upload.
     */
    private static HttpHeaders headers;
    private User user;
    /**
     * First entry of the last successful load response; onLocationChanged reads its info id for
     * the upload.
     */
    LoadLocalBean.InfoBean currentInfo;
    /**
     * Holds only the uid, set in onCreate, and is sent with every load request.
     */
    Map<String, Object> requestParams;
    /**
     * One map reused for every fix: each upload overwrites the same six keys before posting.
     */
    Map<String,Object> locationParams;
    //声明AMapLocationClient类对象，定位发起端
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象，定位参数
    public AMapLocationClientOption locationOption = null;
    private AMapLocation lastLocation;


    public TimerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(">>>TimerService", "onBind");
        // Binding always throws, so the service can only be started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(">>>TimerService", "onStartCommand");
        // Set before the branch so a loop started here keeps running until onDestroy or the
        // overdue-identity error clears it.
        isRunning = true;
        // SDK_INT above 20 means API level 21 or newer, which gets the polling thread; older
        // levels get a single load per start command.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            if (pollThread == null || !pollThread.isAlive()) {
                startPeriodicLoad();
            }
        } else {
            loadLocalInfo();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 周期请求
     */
    public void startPeriodicLoad() {
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        // The sleep comes before the first load, so the first request goes out
                        // about a minute after start. An interrupt from onDestroy is caught and
                        // the loop re-checks isRunning, which onDestroy has already cleared, so
                        // the thread ends.
                        Thread.sleep(60 * 1000);//每分钟请求一次定位
                        loadLocalInfo();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        pollThread.start();
    }

    private void loadLocalInfo() {
        PostRequest<BaseBean<LoadLocalBean>> request = HttpClient
                .<BaseBean<LoadLocalBean>>post("https://api.example/api/v1/carpool/load_infoid").headers(headers);
        // Sends the uid map with the token headers; on success only the response's info list is
        // used.
        request.upGetRuleJson(requestParams).execute(new TypedCallback<BaseBean<LoadLocalBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<LoadLocalBean>> response) {
                if (response.body().data.getInfo() != null) {
                    // Only the first entry of the info list is kept.
                    currentInfo = response.body().data.getInfo().get(0);
                    // An info id of "0" skips the location fix, so nothing is uploaded for that
                    // cycle.
                    if (!currentInfo.getInfo_id().equals("0")) {
                        locationClient.startLocation();
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean<LoadLocalBean>> response) {
                // The exception message must match exactly; a match stops the polling loop after
                // its current sleep. Any other error is only logged, and the next cycle tries
                // again.
                if ("Identity is overdue".equals(response.getException().getMessage())) {
                    isRunning = false;
                }
                Log.d("TimerService", "网络位置获取失败");
            }
        });
    }

    private void postLocation(Map<String, Object> map) {
        PostRequest<String> request = HttpClient
                .<String>post("https://api.example/api/v1/carpool/post_location")
                .headers(headers);
        // The upload response is ignored.
        request.upGetRuleJson(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The cached user's uid is read two lines below, so a cached "User" object must exist
        // before the service is created.
        user = CacheManager.getInstance().getObject(User.class, "User");
        headers = HttpHeaderUtils.tokenHeaders();
        requestParams = new HashMap<>();
        locationParams = new HashMap<>();
        requestParams.put("uid",user.getUid());
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 是否只定位一次
        locationOption.setOnceLocation(true);
        // 设置是否使用传感器
        locationOption.setSensorEnable(true);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
    }


    @Override
    public void onDestroy() {
        Log.d("TimerService", "onDestroy");
        isRunning = false;
        if (pollThread != null) {
            pollThread.interrupt();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                lastLocation = amapLocation;
                // Numbers become strings by concatenation, e.g. a longitude of 116.397 is sent as
                // "116.397".
                locationParams.put("longitude",amapLocation.getLongitude() + "");
                locationParams.put("latitude",amapLocation.getLatitude() + "");
                locationParams.put("speed",amapLocation.getSpeed() + "");
                locationParams.put("infoid",currentInfo.getInfo_id());
                // The time sent is when the callback runs, formatted by AppDateMgr.getTime, not a
                // time taken from the fix.
                locationParams.put("locationtime", AppDateMgr.getTime(new Date()));
                locationParams.put("uid",user.getUid());
                //这里上传位置信息了
                postLocation(locationParams);
            } else {
                // A non-zero error code only logs, and no upload is made for this fix.
                Log.e("AmapError", "高德地图获取定位失败");
            }
        }
    }


}
