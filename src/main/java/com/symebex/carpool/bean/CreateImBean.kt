/*
 * Wraps one non-null im_id string and does not implement Serializable.
 */
package com.symebex.carpool.bean

data class CreateImBean(val im_id: String)
