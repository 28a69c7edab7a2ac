/*
 * Stand-in for the NetEase NIM SDK's MsgService: keeps the messages, the recent sessions and their
 * unread counts in memory and tells the recent-contact observers of each change. There is no NIM
 * server: a message arrives when a test hands it in (receiveMessage) as the other side would, and
 * one sent from the chat screen is only kept.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    private final List<RecentContact> recentContacts = new ArrayList<>();
    private final List<IMMessage> messages = new ArrayList<>();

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
            recentContacts.set(i, new RecentContact(recent.getContactId(), recent.getSessionType(), 0, recent.getRecentMessageId()));
        }
        notifyRecentContacts();
    }

    /**
     * Clears the messages, and with clearRecent the recent sessions too.
     */
    public void clearMsgDatabase(boolean clearRecent) {
        messages.clear();
        if (clearRecent) {
            recentContacts.clear();
            notifyRecentContacts();
        }
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage message : messages) {
            if (uuids.contains(message.getUuid())) {
                found.add(message);
            }
        }
        return found;
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return new ArrayList<>(recentContacts);
    }

    /**
     * The messages of a session, oldest first (the stand-in's own, for the chat screen).
     */
    public List<IMMessage> queryMessagesOf(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
                found.add(message);
            }
        }
        return found;
    }

    public InvocationFuture<Void> sendMessage(IMMessage message) {
        messages.add(message);
        moveToTop(message.getSessionId(), message.getSessionType(), 0, message.getUuid());
        return new InvocationFuture<>(null);
    }

    /**
     * A message from another account arrives in the session (the stand-in's own: a test plays the
     * NIM server); the session goes to the top with one more unread.
     */
    public IMMessage receiveMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content) {
        IMMessage message = new IMMessage(sessionId, sessionType, fromAccount, content);
        messages.add(message);
        moveToTop(sessionId, sessionType, unreadCount(sessionId, sessionType) + 1, message.getUuid());
        return message;
    }

    /**
     * The unread count of a session (the stand-in's own, for the chat screen).
     */
    public int unreadCount(String sessionId, SessionTypeEnum sessionType) {
        for (RecentContact recent : recentContacts) {
            if (recent.getContactId().equals(sessionId) && recent.getSessionType() == sessionType) {
                return recent.getUnreadCount();
            }
        }
        return 0;
    }

    /**
     * The session being chatted in: it moves to the top of the recent sessions, read.
     */
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> sessionMessages = queryMessagesOf(sessionId, sessionType);
        moveToTop(sessionId, sessionType, 0, sessionMessages.isEmpty() ? null : sessionMessages.get(sessionMessages.size() - 1).getUuid());
    }

    private void moveToTop(String sessionId, SessionTypeEnum sessionType, int unreadCount, String recentMessageId) {
        for (int i = recentContacts.size() - 1; i >= 0; i--) {
            RecentContact recent = recentContacts.get(i);
            if (recent.getContactId().equals(sessionId) && recent.getSessionType() == sessionType) {
                recentContacts.remove(i);
            }
        }
        recentContacts.add(0, new RecentContact(sessionId, sessionType, unreadCount, recentMessageId));
        notifyRecentContacts();
    }

    private void notifyRecentContacts() {
        NIMClient.getService(MsgServiceObserve.class).onRecentContactsChanged(queryRecentContactsBlock());
    }
}
