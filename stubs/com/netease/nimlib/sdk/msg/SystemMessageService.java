/*
 * Stand-in for the NetEase NIM SDK's SystemMessageService: system messages (friend requests, team
 * invitations) come only from a NIM server, so none is ever unread.
 */
package com.netease.nimlib.sdk.msg;

public class SystemMessageService {
    public int querySystemMessageUnreadCountBlock() {
        return 0;
    }
}
