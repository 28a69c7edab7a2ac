package com.netease.nim.uikit.utils

/**
 * Hands the team chat screen the answer to a collect query: "collect" or "notCollect".
 */
class OnCollectTeamCallBackListener {
    companion object {
        /**
         * The chat screen sets it; until then answers are dropped.
         */
        @JvmStatic
        var mListener: (String) -> Unit = {}
    }
}
