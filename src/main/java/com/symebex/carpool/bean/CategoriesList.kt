/*
 * One category entry with its own id, parent id and name.
 */
package com.symebex.carpool.bean

data class CategoriesList(val id:String,val parent_id:String,val name:String)
