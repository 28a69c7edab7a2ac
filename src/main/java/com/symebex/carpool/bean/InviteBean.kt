/*
 * Pairs a name and an account with nullable flags, which default to unselected and enabled.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class InviteBean(
        val name: String,
        val account: String,
        var ifSelect: Boolean? = false,
        var isEnable: Boolean? = true
) : Serializable
