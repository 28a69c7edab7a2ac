/*
 * Stand-in for the NetEase NIM SDK's NimUserInfo: an account and its name.
 */
package com.netease.nimlib.sdk.uinfo.model;

import java.util.HashMap;
import java.util.Map;

public class NimUserInfo {
    private final String account;
    private final String name;

    public NimUserInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    /**
     * No extension fields are kept.
     */
    public Map<String, Object> getExtensionMap() {
        return new HashMap<>();
    }
}
