/*
 * Serializable record with uid, name and two image fields; only im_id may be null.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class PartnerList(
    val uid: String,
    val im_id: String?,
    val name: String,
    val imgpath : String,
    val avatar : String,
) : Serializable
