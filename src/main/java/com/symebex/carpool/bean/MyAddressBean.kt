/*
 * Wraps a list of SiteListBean entries in a Java-serializable container.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class MyAddressBean(
    val lists: List<SiteListBean>
) : Serializable
