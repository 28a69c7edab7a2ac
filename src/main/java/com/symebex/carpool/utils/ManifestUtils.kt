package com.symebex.carpool.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 读取 AndroidManifest 中 application 的 meta-data（如 CHANNEL 渠道）
 */
object ManifestUtils {

    /**
     * 没有该 meta-data 时返回 null
     */
    @JvmStatic
    fun getMetaDataString(context: Context, key: String): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
