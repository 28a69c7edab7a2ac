/*
 * Stand-in for the NetEase NIM SDK's StatusCode: the login state told to the online-status
 * observers.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    SYNCING,
    LOGINED,
    FORBIDDEN,
    VER_ERROR,
    PWD_ERROR;

    /**
     * The SDK does not log in again by itself after these.
     */
    public boolean wontAutoLogin() {
        return this == FORBIDDEN || this == PWD_ERROR;
    }
}
