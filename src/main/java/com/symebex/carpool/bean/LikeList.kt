/*
 * One like record: its id, creation time, an object_id and type, and the user attached to it.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class LikeList(
        val id: Int,
        val create_time: String,
        val object_id: Int,
        val type: Int,
        val user: User
) : Serializable {
    /**
     * Holds that user's ids, names, image path and a Department.
     */
    data class User(
            val uid: Int,
            val loginname: String,
            val department: Department,
            val nativename: String,
            val general_name: String,
            val imgpath: String
    )
}
