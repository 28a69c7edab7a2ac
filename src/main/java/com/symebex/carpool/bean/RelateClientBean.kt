/*
 * Wraps one mutable id string, and equality compares only that id.
 */
package com.symebex.carpool.bean

data class RelateClientBean(var id: String) {
}
