/*
 * Stand-in for the NetEase UIKit demo's SessionHelper: opens a chat through NimUIKit.
 */
package com.netease.nim.uikit.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

public class SessionHelper {
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}
