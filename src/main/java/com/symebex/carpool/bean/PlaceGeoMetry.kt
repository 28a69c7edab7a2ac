/*
 * Pairs a PlaceLocation with a PlaceViewPort; both are non-null and required at construction.
 */
package com.symebex.carpool.bean

data class PlaceGeoMetry(
    val location: PlaceLocation,
    val viewport: PlaceViewPort
)
