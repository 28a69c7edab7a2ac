/*
 * Stand-in for the NetEase NIM SDK's Team: a team's id, name and members.
 */
package com.netease.nimlib.sdk.team.model;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class Team {
    private final String id;
    private final String name;
    private final Set<String> members = new LinkedHashSet<>();

    public Team(String id, String name, Collection<String> members) {
        this.id = id;
        this.name = name;
        this.members.addAll(members);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return members.size();
    }

    /**
     * Whether the account is a member (the stand-in's own, used by UserService).
     */
    public boolean hasMember(String account) {
        return members.contains(account);
    }

    /**
     * Adds the accounts to the team (the stand-in's own, used by TeamService).
     */
    public void addMembers(Collection<String> accounts) {
        members.addAll(accounts);
    }
}
