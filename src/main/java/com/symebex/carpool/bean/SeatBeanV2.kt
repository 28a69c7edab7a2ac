/*
 * Every field is a nullable var defaulting to null, so an instance can start empty and be filled
 * one field at a time; it is also Serializable.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class SeatBeanV2(
    var addressid: String? = null,
    var gid: String? = null,
    var addressname: String? = null,
    var city: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var address: String? = null,
    var district: String? = null,
) : Serializable
