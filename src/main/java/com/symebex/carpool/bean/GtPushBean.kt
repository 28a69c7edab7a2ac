/*
 * Holds a numeric code together with a GtData payload; Java-serializable.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class GtPushBean(
        val code: Int,
        val data: GtData
) : Serializable
