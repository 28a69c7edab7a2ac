/*
 * Stand-in for the NetEase NIM SDK's IMMessage: a message of a session. The only messages here are
 * the empty ones MessageBuilder makes to name a session.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class IMMessage implements Serializable {
    private final String sessionId;
    private final SessionTypeEnum sessionType;

    public IMMessage(String sessionId, SessionTypeEnum sessionType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /**
     * An empty message carries no remote extension.
     */
    public Map<String, Object> getRemoteExtension() {
        return null;
    }
}
