/*
 * Generic wrapper pairing a code, description and date with typed data.
 */
package com.symebex.carpool.bean

data class BaseBeanKt<T>(val code:String,val desc:String,val date:String,val data:T)
