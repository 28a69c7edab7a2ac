/*
 * Carries either a converted body or the failure of a request, together with the raw OkHttp
 * response when there was one; success and error each fill one side and leave the other null.
 */
package com.example.jacky.http.model;

/**
 * 请求结果：成功时 body() 是转换后的数据，失败时 getException() 是原因（其 message 不为空）
 */
public class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    /**
     * rawResponse may be null when the request failed before any answer came.
     */
    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawResponse = rawResponse;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /**
     * The HTTP status message, or null when no answer came.
     */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }
}
