/*
 * Serializable record tying one like entry, by id and type, to a User.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class TweetLikes(
    val id: String,
    val type: String,
    val user: User
) :Serializable
