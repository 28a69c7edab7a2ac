/*
 * Stand-in for the NetEase NIM SDK's MsgIndexRecord: the messages of one session that match a
 * search, with the first of them.
 */
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgIndexRecord {
    private final IMMessage message;
    private final int count;

    public MsgIndexRecord(IMMessage message, int count) {
        this.message = message;
        this.count = count;
    }

    public IMMessage getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }
}
