/*
 * Serializable data class wrapping a list of CreateAddress entries as one value.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class NewAddressBean(
    val createAddress: List<CreateAddress>
) : Serializable
