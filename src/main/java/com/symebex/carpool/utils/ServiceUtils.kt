/*
 * Shows a dialog with the given reason. OK opens this app's system details settings page through a
 * package: uri, and cancel just closes the dialog. A null activity shows nothing.
 */
package com.symebex.carpool.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 后台运行设置
 */
object ServiceUtils {

    /**
     * 说明原因后打开本应用的系统设置页，由用户允许后台运行
     */
    fun openBackgroundSetting(activity: Activity?, reason: String) {
        if (activity == null) return
        AlertDialog.Builder(activity)
                .setMessage(reason)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
                    activity.startActivity(intent)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }
}
