/*
 * Keeps one process-wide, newest-first list of custom notifications. The instance is created
 * lazily through the holder-class idiom and filled by CustomNotificationReceiver.
 */
package com.symebex.carpool.receiver;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.LinkedList;
import java.util.List;

public class NotificationCache {

    private List<CustomNotification> notifications = new LinkedList<>();

    public static NotificationCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final NotificationCache INSTANCE = new NotificationCache();
    }


    /**
     * 增加一条通知
     */
    public void addNotification(CustomNotification notification) {
        if (notification == null) {
            return;
        }

        // Entries already present by equals are skipped. New ones go to the front, so index 0
        // holds the latest added.
        if (!notifications.contains(notification)) {
            notifications.add(0, notification);
        }
    }
}
