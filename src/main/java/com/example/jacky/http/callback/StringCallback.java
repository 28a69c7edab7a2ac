/*
 * Turns a raw response body into its full text, or null when there is no body.
 */
package com.example.jacky.http.callback;

import okhttp3.ResponseBody;

/**
 * 返回响应体原文
 */
public abstract class StringCallback extends BaseCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        // string() reads the whole body into memory.
        String text = body.string();
        response.close();
        return text;
    }
}
