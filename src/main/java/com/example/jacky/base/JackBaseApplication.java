/*
 * Application that records the running instance, configures the shared HTTP client once at startup
 * and keeps a list of live activities. onCreate stores the instance before initHttp, which wires
 * logging, 10-second timeouts, persisted cookies and SSL settings into HttpClient. Callers add and
 * remove activities through addActivity and removeActivity, and getTopActivity reads the newest
 * entry to find the one in front.
 */
package com.example.jacky.base;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.example.jacky.http.HttpClient;
import com.example.jacky.http.cache.CacheMode;
import com.example.jacky.http.cookie.OkCookieJar;
import com.example.jacky.http.cookie.store.CookieStore;
import com.example.jacky.http.https.SslUtils;
import com.example.jacky.http.interceptor.HttpLoggingInterceptor;
import com.example.jacky.http.model.HttpHeaders;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class JackBaseApplication extends MultiDexApplication {

    private static JackBaseApplication instance;

    /**
     * The newest activity is at the end. The list is synchronized for single calls, while
     * getTopActivity locks it itself for its multi-step read.
     */
    private static List<Activity> activityStack = Collections.synchronizedList(new LinkedList<Activity>());

    /**
     * 初始化方法
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initHttp();
    }

    /**
     * 单例模式返回Application
     */
    public static synchronized JackBaseApplication getInstance() {
        if (instance == null) {
            instance = new JackBaseApplication();
        }
        return instance;
    }

    /**
     * 初始化 HttpClient
     */
    private void initHttp() {
        HttpHeaders headers = new HttpHeaders();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("JackHttp");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);//log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);//log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);

        builder.cookieJar(new OkCookieJar(new CookieStore(this)));

        SslUtils.SslConfig sslConfig = SslUtils.getSslConfig();
        builder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);

        HttpClient.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .setCacheTime(-1L)
                .setRetryCount(0)
                .addCommonHeaders(headers);
    }

    /**
     * Appends without checking for duplicates, and removeActivity drops only the first matching
     * entry.
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 获得当前活动任务栈的顶部Activity
     */
    public Activity getTopActivity() {
        // Locks the list so size and get see the same contents. An empty list gives null. If the
        // last activity is finishing, the one below it is returned: for example, [A, B] with B
        // finishing gives A. A lone finishing activity is still returned.
        synchronized (activityStack) {
            int size = activityStack.size() - 1;
            if (size < 0) {
                return null;
            }
            if (!activityStack.get(size).isFinishing()) {
                return activityStack.get(size);
            } else if (size == 0) {
                return activityStack.get(0);
            } else {
                return activityStack.get(size - 1);
            }
        }
    }
}
