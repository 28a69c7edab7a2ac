/*
 * Reads the running app's own version name and code from PackageManager; both getters share one
 * lookup helper and turn a failed lookup into an empty string or zero.
 */
package com.example.jacky.common_utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App 版本信息
 */
public class AppUtils {

    /**
     * 版本名，读不到时返回空字符串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing PackageInfo and a null versionName both give "", so this method never returns
        // null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，读不到时返回0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
