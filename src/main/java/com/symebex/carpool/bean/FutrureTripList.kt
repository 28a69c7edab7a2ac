/*
 * One Serializable row of non-null string fields; time and status are strings, not parsed types.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class FutrureTripList(val infoid: String, val time: String, val status: String, val passengerid: String, val carownid: String) : Serializable
