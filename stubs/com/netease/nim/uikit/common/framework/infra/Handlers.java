/*
 * Stand-in for the NetEase UIKit's Handlers: one handler shared by all, on the main thread.
 */
package com.netease.nim.uikit.common.framework.infra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Handlers {
    private static Handler sharedHandler;

    public static synchronized Handler sharedHandler(Context context) {
        if (sharedHandler == null) {
            sharedHandler = new Handler(Looper.getMainLooper());
        }
        return sharedHandler;
    }
}
