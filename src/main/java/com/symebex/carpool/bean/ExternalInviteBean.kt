/*
 * Not a data class, so equals compares identity and no copy or component functions exist.
 */
package com.symebex.carpool.bean

import java.io.Serializable

class ExternalInviteBean(val placeholder: String,
                         val url: String,
                         val link_code: String,
                         val desc: String) : Serializable
