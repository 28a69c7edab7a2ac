/*
 * Wraps one page of tweets with optional user info and an optional page token.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class TweetBean(
    val user_info: UserPageInfo?,
    val list: List<TweetData>,
    val pageToken: String?
) :Serializable
