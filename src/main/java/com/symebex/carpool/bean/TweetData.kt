/*
 * Serializable tweet record whose source_tweet can nest another TweetData, so the type is
 * recursive.
 */
package com.symebex.carpool.bean

import java.io.Serializable

/**
 * is_liked, comments and likers are var, so they can be reassigned after construction.
 */
data class TweetData(
    val id: Int,
    val region_id: Int,
    val tid: Int,
    val type: String,
    val content: String,
    val user: User,
    val topic: List<TopicData>?,
    val source_tweet: TweetData?,
    var is_liked: Boolean,
    var comments: List<CommentList>?,
    val statistical: TweetStatistical,
    var likers: List<TweetLikes>,
    val post_time: String,
    val attachment: Any?
) :Serializable
