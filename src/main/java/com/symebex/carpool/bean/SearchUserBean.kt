/*
 * Wraps a list of SearchUser results together with a pageToken string.
 */
package com.symebex.carpool.bean

data class SearchUserBean(val pageToken: String, val user: List<SearchUser>) {
}
