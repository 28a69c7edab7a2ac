/*
 * Serializable record of an object id, source, type code and content.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class GtData(
    val object_id: Int,
    val from: String,
    val type: Int,
    val content: String,
) : Serializable
