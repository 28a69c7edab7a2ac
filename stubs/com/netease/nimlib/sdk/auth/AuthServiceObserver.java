/*
 * Stand-in for the NetEase NIM SDK's AuthServiceObserver: keeps the observers of the login state
 * and of the other clients, told by AuthService of each change.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the NIM SDK's interface, which is fed by its server link, this class hears only what
 * AuthService passes in, on the calling thread.
 */
public class AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private final List<Observer<List<OnlineClient>>> clientObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        if (register) {
            clientObservers.add(observer);
        } else {
            clientObservers.remove(observer);
        }
    }

    void onOtherClientsChanged(List<OnlineClient> clients) {
        for (Observer<List<OnlineClient>> observer : new ArrayList<>(clientObservers)) {
            observer.onEvent(clients);
        }
    }

    void onStatusChanged(StatusCode code) {
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(code);
        }
    }
}
