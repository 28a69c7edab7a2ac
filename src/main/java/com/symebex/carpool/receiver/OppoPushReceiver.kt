/*
 * OPPO push service from the NIM mix-push SDK that passes both message kinds to the base class
 * unchanged.
 */
package com.symebex.carpool.receiver

import android.content.Context
import com.coloros.mcssdk.mode.AppMessage
import com.coloros.mcssdk.mode.SptDataMessage
import com.netease.nimlib.sdk.mixpush.OppoPushMessageService

class OppoPushReceiver : OppoPushMessageService() {

    override fun processMessage(context: Context?, message: AppMessage?) {
        super.processMessage(context, message)
    }

    override fun processMessage(context: Context?, message: SptDataMessage?) {
        // Data messages go to the base class with the application context, and a null context
        // throws here because of the !! operator.
        super.processMessage(context!!.applicationContext, message)
    }
}
