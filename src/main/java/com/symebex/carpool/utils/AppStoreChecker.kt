package com.symebex.carpool.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 应用商店：是否有能打开本应用详情页的商店，打开商店详情页
 */
object AppStoreChecker {

    private fun marketIntent(packageName: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    }

    @JvmStatic
    fun hasAppStore(context: Context, packageName: String): Boolean {
        return context.packageManager.queryIntentActivities(marketIntent(packageName), 0).isNotEmpty()
    }

    /**
     * 没有应用商店时返回 false
     */
    @JvmStatic
    fun openInAppStore(context: Context, packageName: String): Boolean {
        if (!hasAppStore(context, packageName)) {
            return false
        }
        return try {
            // NEW_TASK lets a non-Activity context, such as the application, start the store page.
            context.startActivity(marketIntent(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
