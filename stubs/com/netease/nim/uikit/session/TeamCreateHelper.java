/*
 * Stand-in for the NetEase UIKit demo's TeamCreateHelper: creates a team of the logged-in account
 * and the chosen accounts, named after the chosen names, in memory, and opens its chat.
 */
package com.netease.nim.uikit.session;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

public class TeamCreateHelper {
    public static void createAdvancedTeam(Context context, ArrayList<String> accounts, ArrayList<String> names) {
        for (int i = 0; i < accounts.size() && i < names.size(); i++) {
            NIMClient.getService(UserService.class).saveUserInfo(accounts.get(i), names.get(i));
        }
        List<String> members = new ArrayList<>();
        String account = NIMClient.getService(AuthService.class).getAccount();
        if (account != null) {
            members.add(account);
        }
        members.addAll(accounts);
        Team team = NIMClient.getService(TeamService.class).createTeam(TextUtils.join("、", names), members);
        SessionHelper.startTeamSession(context, team.getId());
    }
}
