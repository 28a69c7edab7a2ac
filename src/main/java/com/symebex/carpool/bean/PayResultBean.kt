/*
 * Serializable payment-result record, mostly of strings; origin_price and derate_price are
 * nullable Doubles defaulting to 0.0, and pay_time is the only string that may be null.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class PayResultBean(
    val type: String,
    val platform: String,
    val uuid: String,
    val client_identifier: String,
    val origin_price: Double? = 0.0,
    val derate_price: Double? = 0.0,
    val currency: String,
    val pay_time: String?,
    val settlement_time: String,
    val notice_time: String,
    val is_finish: String
):Serializable
