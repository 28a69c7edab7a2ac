/*
 * Stand-in for the NetEase NIM SDK's RecentContact: a session opened lately, with its unread count.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private final int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType, int unreadCount) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.unreadCount = unreadCount;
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
     * No message is kept, so a session has no last message id.
     */
    public String getRecentMessageId() {
        return null;
    }
}
