/*
 * Serializable comment with its author, content and replies. Only chlid_comments lacks a default,
 * so it must always be passed.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class CommentList(val id:String?=null,val parent_id:String?=null,
                        var user:User?=null,var content:String?=null,
                        var is_delete:Any?=null,val post_time:String?=null,
                        var chlid_comments:List<ChildComment>?) :Serializable
