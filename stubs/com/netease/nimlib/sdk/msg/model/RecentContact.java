/*
 * Stand-in for the NetEase NIM SDK's RecentContact: a session opened lately, with its unread count
 * and the id of its last message.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private final int unreadCount;
    private final String recentMessageId;

    public RecentContact(String contactId, SessionTypeEnum sessionType, int unreadCount, String recentMessageId) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.unreadCount = unreadCount;
        this.recentMessageId = recentMessageId;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Null while the session has no message.
     */
    public String getRecentMessageId() {
        return recentMessageId;
    }
}
