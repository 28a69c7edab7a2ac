/*
 * Stand-in for the NetEase NIM SDK's SystemMessageObserver: keeps the observers of the system
 * messages' unread count, which never changes without a NIM server.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageObserver {
    private final List<Observer<Integer>> unreadObservers = new ArrayList<>();

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        if (register) {
            unreadObservers.add(observer);
        } else {
            unreadObservers.remove(observer);
        }
    }
}
