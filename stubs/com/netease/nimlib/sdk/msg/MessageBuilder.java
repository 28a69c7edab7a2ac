/*
 * Stand-in for the NetEase NIM SDK's MessageBuilder: makes the empty message that names a session.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    /**
     * The time only orders messages in a message list, and none is kept here.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage(sessionId, sessionType);
    }
}
