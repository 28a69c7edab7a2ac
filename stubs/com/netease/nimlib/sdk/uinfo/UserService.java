/*
 * Stand-in for the NetEase NIM SDK's UserService: the names of the accounts, held in memory. An
 * account whose name was never given goes by the account itself.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {
    private final Map<String, String> names = new HashMap<>();

    public NimUserInfo getUserInfo(String account) {
        String name = names.get(account);
        return new NimUserInfo(account, name == null ? account : name);
    }

    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> infos = new ArrayList<>();
        for (String account : accounts) {
            infos.add(getUserInfo(account));
        }
        return infos;
    }

    /**
     * Records the name of an account (the stand-in's own, used when a team is created).
     */
    public void saveUserInfo(String account, String name) {
        names.put(account, name);
    }
}
