/*
 * Stand-in for the NetEase UIKit's NimUIKit: opens a chat, which here is the one plain screen
 * UserProfileActivity.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.session.activity.UserProfileActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NimUIKit {
    public static void startP2PSession(Context context, String account) {
        UserProfileActivity.startSession(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        UserProfileActivity.startSession(context, teamId, SessionTypeEnum.Team);
    }
}
