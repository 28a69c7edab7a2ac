/*
 * Stand-in for the Getui push SDK's PushManager: keeps the services, the client id, the alias and
 * the tags in memory. There is no Getui server: initialize gives this install its client id, and
 * no message arrives unless a test hands one to the intent service.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Class<?> serviceClass;
    private Class<?> intentServiceClass;
    private String clientId;
    private boolean pushTurnedOn;
    private String alias;
    private Tag[] tags;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> service) {
        serviceClass = service;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        pushTurnedOn = true;
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        intentServiceClass = intentService;
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public void turnOnPush(Context context) {
        pushTurnedOn = true;
    }

    public void turnOffPush(Context context) {
        pushTurnedOn = false;
    }

    /**
     * Fails before initialize, like the SDK.
     */
    public boolean bindAlias(Context context, String alias) {
        if (clientId == null) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /**
     * Returns 0, the SDK's "tags set", or 20001 before initialize.
     */
    public int setTag(Context context, Tag[] tags, String sn) {
        if (clientId == null) {
            return 20001;
        }
        this.tags = tags;
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return clientId != null;
    }
}
