/*
 * Stand-in for the NetEase NIM SDK's UserService: the names of the accounts, held in memory. The
 * accounts it knows of are those with a saved name, those the IM server holds (the backend creates
 * them: see {@link #imServer}), the friends, the team members and the account logged in; one whose
 * name was never given goes by the account itself, any other is not found.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class UserService {
    /**
     * The IM server's accounts: the name of an account, or null when it has none (the stand-in's own;
     * the replacement server, the backend that creates the IM accounts, sets it).
     */
    public static Function<String, String> imServer = account -> null;

    private final Map<String, String> names = new HashMap<>();

    /**
     * The account's info, or null when the account is not known here.
     */
    public NimUserInfo getUserInfo(String account) {
        if (!knows(account)) {
            return null;
        }
        String name = names.containsKey(account) ? names.get(account) : imServer.apply(account);
        return new NimUserInfo(account, name == null ? account : name);
    }

    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> infos = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = getUserInfo(account);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Records the name of an account (the stand-in's own, used when a team is created).
     */
    public void saveUserInfo(String account, String name) {
        names.put(account, name);
    }

    /**
     * The name shown for an account, the account itself when it is not known (the stand-in's own,
     * for the UIKit screens, which show any account).
     */
    public String nameOf(String account) {
        NimUserInfo info = getUserInfo(account);
        return info == null ? account : info.getName();
    }

    private boolean knows(String account) {
        if (names.containsKey(account) || imServer.apply(account) != null || account.equals(NIMClient.getService(AuthService.class).getAccount())
                || NIMClient.getService(FriendService.class).isMyFriend(account)) {
            return true;
        }
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            if (team.hasMember(account)) {
                return true;
            }
        }
        return false;
    }
}
