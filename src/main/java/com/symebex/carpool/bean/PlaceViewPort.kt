/*
 * Pairs two PlaceLocation corners, northeast and southwest, as one immutable value.
 */
package com.symebex.carpool.bean

data class PlaceViewPort(val northeast : PlaceLocation,val southwest : PlaceLocation) {
}
