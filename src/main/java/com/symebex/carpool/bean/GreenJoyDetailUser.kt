/*
 * Holds a user's ids, phone numbers, department, image path and names, none nullable.
 */
package com.symebex.carpool.bean

data class GreenJoyDetailUser(
    val uid: String,
    val im_id: String,
    val phone: String,
    val mobile: String,
    val department_id: String,
    val imgpath: String,
    val nativename: String,
    val name: String
)
