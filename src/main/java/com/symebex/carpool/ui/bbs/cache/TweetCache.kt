/*
 * Process-wide singleton holding one tweet, a loaded flag, a page count and fixed numeric type
 * constants.
 */
package com.symebex.carpool.ui.bbs.cache

import com.symebex.carpool.bean.TweetData

object TweetCache {

    var tweet: TweetData? = null
    var loaded = false
    var pageCount: Int? = null
    val typeTweet = 1
    private val typeGroup = 2
    val typeTranspond = 3
    val typeLike = 4
    val typeGossip = 5
}
