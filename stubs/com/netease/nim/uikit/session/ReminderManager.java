/*
 * Stand-in for the NetEase UIKit demo's ReminderManager: tells the registered callbacks each new
 * unread count of the sessions and of the contacts.
 */
package com.netease.nim.uikit.session;

import java.util.ArrayList;
import java.util.List;

public class ReminderManager {
    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void updateSessionUnreadNum(int unreadNum) {
        notifyUnreadNum(new ReminderItem(0, unreadNum));
    }

    public void updateContactUnreadNum(int unreadNum) {
        notifyUnreadNum(new ReminderItem(1, unreadNum));
    }

    private void notifyUnreadNum(ReminderItem item) {
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(item);
        }
    }
}
