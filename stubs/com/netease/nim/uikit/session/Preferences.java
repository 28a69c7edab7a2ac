/*
 * Stand-in for the NetEase UIKit demo's Preferences: the saved IM account and token, held in
 * memory.
 */
package com.netease.nim.uikit.session;

public class Preferences {
    private static String userAccount;
    private static String userToken;

    public static void saveUserAccount(String account) {
        userAccount = account;
    }

    public static void saveUserToken(String token) {
        userToken = token;
    }
}
