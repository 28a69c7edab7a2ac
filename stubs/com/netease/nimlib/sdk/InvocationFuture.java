/*
 * Stand-in for the NetEase NIM SDK's InvocationFuture: holds the result the in-memory service
 * computed (code 200) or its error code, and hands it to the callback at once.
 */
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final T result;
    private final int code;

    public InvocationFuture(T result) {
        this(result, 200);
    }

    public InvocationFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (code == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
