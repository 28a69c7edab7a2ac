/*
 * Serializable contact record in which every field is a non-null string except im_id, which may be
 * null and defaults to null.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class ContactUser(val uid: String,
                       val im_id: String? = null,
                       val phone: String,
                       val nativename: String,
                       val general_name: String,
                       val name: String): Serializable
