/*
 * Stand-in for the NetEase UIKit demo's ReminderItem: the unread count of a tab (0 sessions,
 * 1 contacts).
 */
package com.netease.nim.uikit.session;

public class ReminderItem {
    private final int id;
    private final int unread;

    public ReminderItem(int id, int unread) {
        this.id = id;
        this.unread = unread;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }
}
