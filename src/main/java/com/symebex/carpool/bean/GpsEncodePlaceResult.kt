/*
 * Pairs a place's address parts with its formatted address, which defaults to empty.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class GpsEncodePlaceResult(
    val address_components: List<GpsEncodeAddressComponents>?,
    val formatted_address: String? = "",

) : Serializable
