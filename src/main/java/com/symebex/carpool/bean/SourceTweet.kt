/*
 * Serializable record of a post; Java serialization also needs its TopicData, User and attachment
 * values to be serializable.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class SourceTweet(
    val id: Int,
    val region_id: Int,
    val tid: Int,
    val topic: List<TopicData>,
    val user: User,
    val content: String,
    val post_time: String,
    val attachment: Any?
):Serializable
