/*
 * Stand-in for the NetEase UIKit's MPermission: asks for permissions through the activity. The
 * results would go to methods annotated for the request code; the app has none.
 */
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.os.Build;

public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Before Android 6 the permissions are granted at install.
     */
    public void request() {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
