package com.symebex.carpool.bean

/**
 * Des: 支付界面
 */
data class PayBean(
    val wn: String?,
    val failure_count :String?,
    val max_count  :String?,
    var duration :Long?,
)
