/*
 * Stand-in for the Getui push SDK's PushService: the service that would hold the connection to the
 * Getui server. There is none, so it does nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
