/*
 * Holds one posted item's details, prices, status flags and its poster's user record.
 */
package com.symebex.carpool.bean

data class GreenJoyDetailBean(
    val id: String,
    val company_id: String,
    val title: String,
    val desc: String,
    val images: String,
    val statistical: Statistial?,
    val post_time: String,
    val collection_status: Int,
    val polish_time: String,
    val like_status: Int,
    val location: String,
    val is_seller: Int,
    val price: String,
    val price_str: String,
    val user: GreenJoyDetailUser
)
