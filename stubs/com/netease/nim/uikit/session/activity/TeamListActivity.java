/*
 * Stand-in for the NetEase UIKit demo's TeamListActivity: not a screen of its own; start opens the
 * team list of the one plain screen, UserProfileActivity.
 */
package com.netease.nim.uikit.session.activity;

import android.content.Context;

public class TeamListActivity {
    /**
     * Every team here is an advanced one (type 131074), so the type picks nothing.
     */
    public static void start(Context context, int teamType) {
        UserProfileActivity.startTeamList(context);
    }
}
