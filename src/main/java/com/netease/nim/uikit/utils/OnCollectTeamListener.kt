package com.netease.nim.uikit.utils

/**
 * Asked by the team chat screen whether the team is collected.
 */
interface CollectTeamListener {
    fun invoke(intent: String)
}

class OnCollectTeamListener : CollectTeamListener {
    override fun invoke(intent: String) {
        mListener?.invoke(intent)
    }

    fun setOnCollectTeamListener(listener: CollectTeamListener) {
        mListener = listener
    }

    companion object {
        var mListener: CollectTeamListener? = null
    }
}
