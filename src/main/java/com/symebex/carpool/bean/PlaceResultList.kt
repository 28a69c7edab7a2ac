/*
 * Immutable record of one place entry, and its geometry field is never null.
 */
package com.symebex.carpool.bean

data class PlaceResultList(
    val icon : String,
    val name : String,
    val place_id : String,
    val vicinity : String,
    val geometry : PlaceGeoMetry
) {
}
