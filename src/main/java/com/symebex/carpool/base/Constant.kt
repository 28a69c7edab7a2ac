/*
 * Shared string constant IndexConfig, whose value is its own name.
 */
package com.symebex.carpool.base

object Constant {
    const val IndexConfig = "IndexConfig"
}
