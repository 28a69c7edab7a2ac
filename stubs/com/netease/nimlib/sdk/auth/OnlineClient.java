/*
 * Stand-in for the NetEase NIM SDK's OnlineClient: another client signed in on the same account.
 * AuthService makes one when a test signs another client in.
 */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
    int getClientType();
}
