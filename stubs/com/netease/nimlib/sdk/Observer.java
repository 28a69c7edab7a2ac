/*
 * Stand-in for the NetEase NIM SDK's Observer: told of each change a service observes.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
