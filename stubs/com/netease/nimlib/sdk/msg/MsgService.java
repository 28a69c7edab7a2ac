/*
 * Stand-in for the NetEase NIM SDK's MsgService: keeps the recent sessions and their unread counts
 * in memory and tells the recent-contact observers of each change. No message is sent or received
 * without a NIM server, so none is kept.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    private final List<RecentContact> recentContacts = new ArrayList<>();

    public int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact recent : recentContacts) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    public void clearAllUnreadCount() {
        for (int i = 0; i < recentContacts.size(); i++) {
            RecentContact recent = recentContacts.get(i);
            recentContacts.set(i, new RecentContact(recent.getContactId(), recent.getSessionType(), 0));
        }
        notifyRecentContacts();
    }

    /**
     * Clears the messages, of which none is kept, and with clearRecent the recent sessions too.
     */
    public void clearMsgDatabase(boolean clearRecent) {
        if (clearRecent) {
            recentContacts.clear();
            notifyRecentContacts();
        }
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return new ArrayList<>();
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return new ArrayList<>(recentContacts);
    }

    /**
     * The session being chatted in: it moves to the top of the recent sessions, read.
     */
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        for (int i = recentContacts.size() - 1; i >= 0; i--) {
            RecentContact recent = recentContacts.get(i);
            if (recent.getContactId().equals(sessionId) && recent.getSessionType() == sessionType) {
                recentContacts.remove(i);
            }
        }
        recentContacts.add(0, new RecentContact(sessionId, sessionType, 0));
        notifyRecentContacts();
    }

    private void notifyRecentContacts() {
        NIMClient.getService(MsgServiceObserve.class).onRecentContactsChanged(queryRecentContactsBlock());
    }
}
