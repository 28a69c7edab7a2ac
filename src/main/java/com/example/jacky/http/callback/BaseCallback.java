/*
 * Gives RequestCallback implementations no-op onStart and onFinish and an onError that prints the
 * failure's stack trace, leaving onSuccess and convertResponse to subclasses.
 */
package com.example.jacky.http.callback;

import com.example.jacky.http.model.Response;
import com.example.jacky.http.request.base.Request;

public abstract class BaseCallback<T> implements RequestCallback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) exception.printStackTrace();
    }

    @Override
    public void onFinish() {
    }
}
