/*
 * Single-method callback receiving an IMMessage, which LongClickAitOnListener implements by
 * forwarding.
 */
package com.netease.nim.uikit.utils

import com.netease.nimlib.sdk.msg.model.IMMessage

interface LongClickAitListener {
    fun onLongClickAit(message : IMMessage)
}
