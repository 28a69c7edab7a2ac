/*
 * Stand-in for the NetEase NIM SDK's AuthService: login always succeeds and records the account,
 * logout forgets it; the online-status observers are told of each.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    private LoginInfo loginInfo;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        loginInfo = info;
        NIMClient.getService(AuthServiceObserver.class).onStatusChanged(StatusCode.LOGINED);
        return new InvocationFuture<>(info);
    }

    public void logout() {
        loginInfo = null;
        NIMClient.getService(AuthServiceObserver.class).onStatusChanged(StatusCode.UNLOGIN);
    }

    /**
     * No other client signs in here, so there is nobody to kick and the call just succeeds.
     */
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return new InvocationFuture<>(null);
    }

    /**
     * The account logged in, or null (the stand-in's own, for the teams it creates).
     */
    public String getAccount() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }
}
