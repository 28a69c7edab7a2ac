/*
 * Stand-in for the NetEase UIKit demo's LogoutHelper: forgets the IM account of the app.
 */
package com.netease.nim.uikit.session;

public class LogoutHelper {
    public static void logout() {
        DemoCache.clear();
    }
}
