/*
 * A company id with three name strings keyed zh, vi and en.
 */
package com.symebex.carpool.bean

data class CompanyBean(val company_id:Int,val zh:String,val vi:String,val en:String)
