/*
 * Holds two code strings and is Serializable, so Java serialization can write it.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class PlusCode(val compound_code: String,val global_code : String ):Serializable {
}
