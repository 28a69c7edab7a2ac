/*
 * Serializable data holder for one user's profile page values, such as counts, names, image paths
 * and department.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class UserPageInfo (
    val uid:Int,
    val loginname:String,
    val like_count:Int,
    val topic_count:Int,
    val group_count:Int,
    val general_name:String,
    val nativename:String,
    val imgpath:String,
    val bbs_home_page_bg_img:String,
    val department:String
):Serializable {

}
