package com.netease.nim.uikit.utils

/**
 * Receives the read-message record the chat screen reports.
 */
interface ReadMsgOfflineListener {
    fun invoke(intent: Map<String, Any>)
}

class ReadMsgOnOfflineMsgListener : ReadMsgOfflineListener {
    override fun invoke(intent: Map<String, Any>) {
        mListener?.invoke(intent)
    }

    fun setOnOfflineMsgListener(listener: ReadMsgOfflineListener) {
        mListener = listener
    }

    companion object {
        /**
         * Shared by all instances; while it is null, reports are dropped.
         */
        var mListener: ReadMsgOfflineListener? = null
    }
}
