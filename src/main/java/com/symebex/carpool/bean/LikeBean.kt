/*
 * Wraps a list of LikeList entries together with a pageToken string.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class LikeBean(
        val list: List<LikeList>,
        val pageToken: String
) : Serializable
