/*
 * Serializable holder for a possibly null list of comments.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class CommentBean(val list:List<CommentList>?):Serializable
