/*
 * Holds a lat and lng coordinate pair as an immutable value.
 */
package com.symebex.carpool.bean

data class PlaceLocation(val lat:Double,val lng: Double) {
}
