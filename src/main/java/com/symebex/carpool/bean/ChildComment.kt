/*
 * Nested reply under a comment: Serializable, with every field nullable and defaulting to null.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class ChildComment(val id:String?=null,val parent_id:String?=null,var user:User?=null,
                        var is_delete:Any?=null,var content:String?=null,val post_time:String?=null) :Serializable
