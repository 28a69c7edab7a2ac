/*
 * Stand-in for the NetEase NIM SDK's FriendService: the friends of the account, held in memory.
 */
package com.netease.nimlib.sdk.friend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FriendService {
    private final Set<String> friends = new LinkedHashSet<>();

    public List<String> getFriendAccounts() {
        return new ArrayList<>(friends);
    }

    public boolean isMyFriend(String account) {
        return friends.contains(account);
    }

    /**
     * Makes the account a friend (the stand-in's own, used by the profile screen).
     */
    public void addFriend(String account) {
        friends.add(account);
    }
}
