/*
 * Holds a department's id, name and fullname, nested inside each SearchUser.
 */
package com.symebex.carpool.bean

data class SearchUserDepartment(
    val id: String,
    val name: String,
    val fullname: String
) {
}
