/*
 * Stand-in for the NetEase NIM SDK's OnlineClient: another client signed in on the same account.
 * Without a NIM server no other client is ever seen.
 */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
    int getClientType();
}
