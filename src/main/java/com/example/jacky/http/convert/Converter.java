/*
 * Declares the one conversion step from a raw OkHttp response to T.
 */
package com.example.jacky.http.convert;

/**
 * 把 okhttp 的响应转换成回调需要的数据，运行在子线程
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
