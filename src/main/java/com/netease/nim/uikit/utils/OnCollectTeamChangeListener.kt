package com.netease.nim.uikit.utils

/**
 * Told by the team chat screen to change the team's collect state.
 */
interface CollectTeamChangeListener {
    fun invoke(teamId: String, uid: String)
}

class OnCollectTeamChangeListener : CollectTeamChangeListener {
    override fun invoke(teamId: String, uid: String) {
        mListener?.invoke(teamId, uid)
    }

    fun setOnCollectTeamChangeListener(listener: CollectTeamChangeListener) {
        mListener = listener
    }

    companion object {
        var mListener: CollectTeamChangeListener? = null
    }
}
