/*
 * Holds like, view, comment and collection counts, each kept as a String.
 */
package com.symebex.carpool.bean

data class Statistial(
    val like_count: String,
    val view_count: String,
    val comment_count: String,
    val collection_count: String
) {
}
