package com.example.jacky.http;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.jacky.http.cache.CacheMode;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.request.GetRequest;
import com.example.jacky.http.request.PatchRequest;
import com.example.jacky.http.request.PostRequest;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求入口：HttpClient.get/post/patch(url) 建立请求，execute(callback) 异步执行，
 * 回调在主线程。配置由 Application 调用 init 链设置。
 */
public class HttpClient {

    /**
     * The one setting that points the app at another server, e.g. -Dcarpool.server=http://127.0.0.1:8731.
     * When set, every request goes to that server and carries its original host in the Host header.
     */
    public static final String SERVER_PROPERTY = "carpool.server";

    private static HttpClient instance;

    private Application context;
    private OkHttpClient okHttpClient;
    private CacheMode cacheMode;
    private long cacheTime;
    private int retryCount;
    private HttpHeaders commonHeaders = new HttpHeaders();
    private Handler delivery = new Handler(Looper.getMainLooper());

    private HttpClient() {
        okHttpClient = withServer(new OkHttpClient.Builder());
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PatchRequest patch(String url) {
        return new PatchRequest(url);
    }

    public HttpClient init(Application app) {
        context = app;
        return this;
    }

    /**
     * The client is used as given, with the server setting added after its own interceptors.
     */
    public HttpClient setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = withServer(okHttpClient.newBuilder());
        return this;
    }

    public HttpClient setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public HttpClient setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * How many times a request that failed to reach the server is sent again.
     */
    public HttpClient setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * Headers sent with every request, before the request's own.
     */
    public HttpClient addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public Handler getDelivery() {
        return delivery;
    }

    private static OkHttpClient withServer(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                Request request = chain.request();
                String server = System.getProperty(SERVER_PROPERTY);
                if (server == null || server.isEmpty()) {
                    return chain.proceed(request);
                }
                // Same path and query on the server; OkHttp keeps a Host header set here.
                HttpUrl target = HttpUrl.get(server);
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).header("Host", request.url().host()).build());
            }
        }).build();
    }
}
