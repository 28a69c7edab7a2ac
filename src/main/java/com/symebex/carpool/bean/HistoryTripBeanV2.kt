/*
 * Describes one trip: start and end ids, a time string, and an address with coordinates at each
 * end.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class HistoryTripBeanV2(

    var startpid: Int,

    var endpid: Int,

    var trip_time: String?,

    var from_address: String?,

    var from_latitude: Double,

    var from_longitude: Double,

    var to_address: String?,

    var to_latitude: Double,

    var to_longitude: Double,

    var seat_count: Int?

): Serializable
