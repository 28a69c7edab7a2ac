/*
 * Holds one user search result; only im_id is mutable and nullable.
 */
package com.symebex.carpool.bean

data class SearchUser(
    val uid: String,
    val phone: String,
    val name: String,
    val nativename: String,
    val imgpath: String,
    var im_id: String?,
    val companyname: String,
    val department: SearchUserDepartment,
)
