/*
 * Stand-in for the NetEase NIM SDK's VivoPushMessageReceiver: NIM's receiver of Vivo push. There is
 * no Vivo push server, so no broadcast brings a token or a click; a test may call the callbacks.
 */
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
