/*
 * Serializable address record with an Int id; latitude and longitude are strings, so any numeric
 * use needs parsing.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class CreateAddress(val addressid: Int,
                         val addressname: String,
                         val latitude: String,
                         val longitude: String, val address: String, val district: String):Serializable
