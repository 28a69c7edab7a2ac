/*
 * Stand-in for the NetEase UIKit demo's DemoCache: the application context and the IM account of
 * the app, held in memory. The application sets the context (setContext) when it starts.
 */
package com.netease.nim.uikit.session;

import android.content.Context;

public class DemoCache {
    private static Context context;
    private static String account;
    private static String password;
    private static boolean mainTaskLaunching;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setPassword(String password) {
        DemoCache.password = password;
    }

    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        DemoCache.mainTaskLaunching = mainTaskLaunching;
    }

    public static void clear() {
        account = null;
        password = null;
    }
}
