/*
 * Stand-in for the NetEase UIKit demo's SystemMessageUnreadManager: the unread count of the system
 * messages, held in memory.
 */
package com.netease.nim.uikit.session;

public class SystemMessageUnreadManager {
    private static final SystemMessageUnreadManager instance = new SystemMessageUnreadManager();

    private int sysMsgUnreadCount;

    public static SystemMessageUnreadManager getInstance() {
        return instance;
    }

    public void setSysMsgUnreadCount(int unreadCount) {
        sysMsgUnreadCount = unreadCount;
    }
}
