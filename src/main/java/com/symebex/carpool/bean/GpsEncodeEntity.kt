/*
 * Wraps optional place results with a status string and a required plus code.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class GpsEncodeEntity(
    val results: List<GpsEncodePlaceResult>?,
    val status: String = "",
    val plus_code: PlusCode
) : Serializable
