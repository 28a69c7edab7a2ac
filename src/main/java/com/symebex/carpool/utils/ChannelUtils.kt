/*
 * Returns true only when the manifest CHANNEL meta-data equals google_play; a missing value gives
 * false.
 */
package com.symebex.carpool.utils

import android.content.Context

/**
 * 渠道判断
 */
object ChannelUtils {

    fun isGooglePlayChannel(context: Context): Boolean {
        return ManifestUtils.getMetaDataString(context, "CHANNEL") == "google_play"
    }
}
