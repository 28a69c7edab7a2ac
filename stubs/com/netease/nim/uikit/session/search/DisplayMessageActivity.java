/*
 * Stand-in for the NetEase UIKit demo's DisplayMessageActivity: not a screen of its own; start
 * opens the chat of the message's session on the one plain screen, UserProfileActivity.
 */
package com.netease.nim.uikit.session.search;

import android.content.Context;

import com.netease.nim.uikit.session.activity.UserProfileActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class DisplayMessageActivity {
    public static void start(Context context, IMMessage message) {
        UserProfileActivity.startSession(context, message.getSessionId(), message.getSessionType());
    }
}
