package com.netease.nim.uikit.utils

/**
 * Receives the offline-message record the chat screen reports.
 */
interface MsgOfflineListener {
    fun invoke(intent: Map<String, Any>)
}

class MsgOnOfflineMsgListener : MsgOfflineListener {
    override fun invoke(intent: Map<String, Any>) {
        mListener?.invoke(intent)
    }

    fun setOnOfflineMsgListener(listener: MsgOfflineListener) {
        mListener = listener
    }

    companion object {
        /**
         * Shared by all instances; while it is null, reports are dropped.
         */
        var mListener: MsgOfflineListener? = null
    }
}
