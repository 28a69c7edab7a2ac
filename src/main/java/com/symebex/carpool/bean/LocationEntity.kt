/*
 * A latitude and longitude pair, both defaulting to 0.0 when omitted.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class LocationEntity(
        var latitude: Double = 0.0,
        var longitude: Double = 0.0
) : Serializable
