/*
 * Stand-in for the NetEase NIM SDK's MixPushService: whether the phone makers' push is used, and
 * the reading of a notification intent from FCM (one carrying "google.message_id").
 */
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MixPushService {
    private boolean enabled;

    public void enable(boolean enable) {
        enabled = enable;
    }

    public boolean isFCMIntent(Intent intent) {
        return intent.hasExtra("google.message_id");
    }

    /**
     * The payload is the intent's extras as a JSON object (e.g. sessionID and sessionType).
     */
    public String parseFCMPayload(Intent intent) {
        Map<String, Object> payload = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                payload.put(key, extras.get(key));
            }
        }
        return new JSONObject(payload).toString();
    }
}
