/*
 * Describes one contact user where only im_id and imgpath may be null.
 */
package com.symebex.carpool.bean

/**
 * copy() is shallow, so copies share the same SearchDepartment object.
 */
data class SearchContactUser(
    val uid: String,
    val im_id: String?=null,
    val phone: String,
    val companyname: String,
    val nativename: String,
    val loginname: String,
    val imgpath: String?=null,
    val general_name: String,
    val department: SearchDepartment
) {
}
