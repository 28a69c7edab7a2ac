/*
 * Holds a tweet's counters; only like_count is var, so it alone can be reassigned.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class TweetStatistical(
    var like_count: Int,
    val view_count: Int,
    val comment_count: Int,
    val forward_count: Int,
    val collection_count: Int
) :Serializable
