/*
 * Immutable, serializable record of one topic; only name and desc are nullable.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class TopicData(
    val id: Int,
    val name: String?,
    val desc: String?,
    val content_count: Int,
    val icon: String,
    val participation_count: String,
    val create_time: String,
    val last_reply_time: String
) :Serializable
