/*
 * Pairs a Department list with a ContactUser list; either may be null, which is the default.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class ContactTreeBean(val department: List<Department>? = null,
                           val user: List<ContactUser>? = null): Serializable
