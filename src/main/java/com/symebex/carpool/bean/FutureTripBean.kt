/*
 * Serializable wrapper for a non-null list of FutrureTripList rows, which are Serializable
 * themselves.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class FutureTripBean(val lists: List<FutrureTripList>) : Serializable
