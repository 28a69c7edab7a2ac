/*
 * Joins response conversion with the request lifecycle, so one object both parses the body and
 * receives start, success or error, and finish.
 */
package com.example.jacky.http.callback;

import com.example.jacky.http.convert.Converter;
import com.example.jacky.http.model.Response;
import com.example.jacky.http.request.base.Request;

/**
 * 请求回调：onStart 在请求发出前，其余在主线程，onFinish 在 onSuccess/onError 之后
 */
public interface RequestCallback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
