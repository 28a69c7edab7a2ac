/*
 * Holds one address part's long and short names and its type tags.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class GpsEncodeAddressComponents(
    val long_name: String? = "",
    val short_name: String? = "",
    val types: List<String>? = null
) : Serializable
