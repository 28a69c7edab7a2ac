/*
 * Relays onLongClickAit calls to a listener held in a companion-object field, so all instances
 * share one target and the last setOnLongClickAit call wins; while none is set, calls are dropped.
 */
package com.netease.nim.uikit.utils

import com.netease.nimlib.sdk.msg.model.IMMessage

class LongClickAitOnListener : LongClickAitListener {
    override fun onLongClickAit(message : IMMessage) {
        longClickAitListener?.onLongClickAit(message)
    }

    fun setOnLongClickAit(longClickAit : LongClickAitListener) {
        longClickAitListener = longClickAit
    }

    companion object {
        var longClickAitListener : LongClickAitListener? = null
    }
}
