/*
 * Wraps a list of CategoriesList items; unlike its neighbouring beans it is not Serializable.
 */
package com.symebex.carpool.bean

data class MarketCategoriesBean(
        val list: List<CategoriesList>
)
