/*
 * next_page_token must be non-null while results may be null; this class is not Serializable.
 */
package com.symebex.carpool.bean

data class GooglePlaceBean(val next_page_token: String, val results: List<PlaceResultList>?)
