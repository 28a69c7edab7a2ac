/*
 * Logs the action of every broadcast it receives, and logs a second line when the action is
 * notification_clicked.
 */
package com.symebex.carpool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NLBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("----","br intent:"+intent.getAction());
        if(intent.getAction().equals("notification_clicked")){
            Log.e("----","nlBrocast");
        }
    }
}
