/*
 * Groups optional department and user lists with a pageToken, all defaulting to null.
 */
package com.symebex.carpool.bean

data class SearchContactBean(
    var department: MutableList<SearchDepartment>? =null,
    val user: MutableList<SearchContactUser>? =null,
    val pageToken: String?=null
){}
