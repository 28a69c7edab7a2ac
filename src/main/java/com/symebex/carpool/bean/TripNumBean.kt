/*
 * Holds five count values for one record, each stored as a String.
 */
package com.symebex.carpool.bean

data class TripNumBean(
    val badge_count: String,
    val discover_count: String,
    val my_trips_count: String,
    val book_trips_count: String,
    val lovewall_count: String
)
