/*
 * Serializable record whose eight fields, including id, pid and deep, are all non-null strings
 * with no defaults.
 */
package com.symebex.carpool.bean

import java.io.Serializable

data class Department(
      val id: String,
      val pid: String,
      val name: String,
      val path: String,
      val company_id: String,
      val status: String,
      val fullname: String,
      val deep: String): Serializable
