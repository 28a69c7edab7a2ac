package com.symebex.carpool.receiver

import android.content.Context
import com.coloros.mcssdk.e.a
import com.coloros.mcssdk.e.d
import com.netease.nimlib.sdk.mixpush.OppoPushMessageService

class OppoPushReceiver : OppoPushMessageService() {

    override fun processMessage(context: Context?, message: a?) {
        super.processMessage(context, message)
    }

    /**
     * Passes the application context on to super. A null context throws here instead of being
     * forwarded.
     */
    override fun processMessage(context: Context?, message: d?) {
        super.processMessage(context!!.applicationContext, message)
    }
}
