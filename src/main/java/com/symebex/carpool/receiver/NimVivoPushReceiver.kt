/*
 * Extends the NIM mix-push Vivo receiver. Every override first runs the base class handling and
 * then writes one debug log line, for raw broadcasts, registration IDs and notification clicks.
 */
package com.symebex.carpool.receiver

import android.content.Context
import android.content.Intent
import com.symebex.carpool.utils.Logger
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver
import com.vivo.push.model.UPSNotificationMessage

class NimVivoPushReceiver:VivoPushMessageReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        Logger.logDebug("----nimVivo receive")
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
        // A null regId is joined into the log text as null, because Kotlin string concatenation
        // accepts nullable values.
        Logger.logDebug("----nimVivo id:"+regId)
    }

    override fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, message)
        Logger.logDebug("----nimVivo click")
    }
}
