/*
 * Process-wide holder for one comment list, its loaded flag and page count.
 */
package com.symebex.carpool.ui.bbs.cache

import com.symebex.carpool.bean.CommentList

object CommentCache {

    var commentList: CommentList? = null
    var loaded = false
    var pageCount: Int? = null
    val type = 1
}
