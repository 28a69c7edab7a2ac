/*
 * Stand-in for the NetEase NIM SDK's AuthService: login always succeeds and records the account,
 * logout forgets it; the online-status observers are told of each. Other clients of the account
 * and the states the NIM server sets (e.g. PWD_ERROR) come from a test playing that server.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthService {
    private LoginInfo loginInfo;
    private final List<OnlineClient> otherClients = new ArrayList<>();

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
     * Signs the client out; the other-client observers are told who is left.
     */
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        otherClients.remove(client);
        NIMClient.getService(AuthServiceObserver.class).onOtherClientsChanged(new ArrayList<>(otherClients));
        return new InvocationFuture<>(null);
    }

    /**
     * Another client of the type signs in on the account (the stand-in's own, for a test playing the
     * NIM server); the other-client observers are told.
     */
    public OnlineClient signInOtherClient(int clientType) {
        OnlineClient client = new Client(clientType);
        otherClients.add(client);
        NIMClient.getService(AuthServiceObserver.class).onOtherClientsChanged(new ArrayList<>(otherClients));
        return client;
    }

    /**
     * The NIM server sets the login state (the stand-in's own, for a test playing that server).
     */
    public void changeStatus(StatusCode code) {
        NIMClient.getService(AuthServiceObserver.class).onStatusChanged(code);
    }

    /**
     * The token of the account logged in, or null (the stand-in's own).
     */
    public String getToken() {
        return loginInfo == null ? null : loginInfo.getToken();
    }

    private static class Client implements OnlineClient {
        private final int clientType;

        Client(int clientType) {
            this.clientType = clientType;
        }

        @Override
        public int getClientType() {
            return clientType;
        }
    }

    /**
     * The account logged in, or null (the stand-in's own, for the teams it creates).
     */
    public String getAccount() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }
}
