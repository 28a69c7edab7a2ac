/*
 * Stand-in for the NetEase UIKit's HeadImageView: an ImageView. Avatars live on the NIM server,
 * so every account and team shows the same plain round head.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nimlib.sdk.team.model.Team;

public class HeadImageView extends ImageView {
    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        showDefaultHead();
    }

    public void loadTeamIconByTeam(Team team) {
        showDefaultHead();
    }

    private void showDefaultHead() {
        GradientDrawable head = new GradientDrawable();
        head.setShape(GradientDrawable.OVAL);
        head.setColor(Color.LTGRAY);
        setImageDrawable(head);
    }
}
