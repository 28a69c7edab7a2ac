/*
 * Checks whether a runtime permission is currently granted by comparing
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED.
 */
package com.symebex.carpool.utils

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

/**
 * 运行时权限判断
 */
object PermissionUtils {

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
