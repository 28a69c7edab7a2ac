/*
 * Immutable department record of id, name and fullname, equal only when all three match.
 */
package com.symebex.carpool.bean

data class SearchDepartment(
    val id: String,
    val name: String,
    val fullname: String
) {
}
