/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage: a pushed message.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only six fields are held, fixed at construction. The Xiaomi SDK's message is filled through
 * setters and has more fields, such as its message id and extras.
 */
public class MiPushMessage implements Serializable {
    private final String title;
    private final String description;
    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;

    public MiPushMessage(String title, String description, String content, String topic, String alias, String userAccount) {
        this.title = title;
        this.description = description;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
