/*
 * OkHttp interceptor that, at BASIC, logs each request line before sending it and the status code
 * with elapsed milliseconds after the answer arrives, through java.util.logging at a level that
 * can be set; at NONE it passes the request straight on.
 */
package com.example.jacky.http.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求日志：BASIC 打印请求行和响应码，NONE 不打印
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BASIC
    }

    private Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        // If proceed throws, the exception passes up with only the request line logged.
        Response response = chain.proceed(request);
        // Dividing the nanoTime difference by 1,000,000 gives milliseconds, so 250,000,000ns logs
        // as 250ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        logger.log(colorLevel, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
