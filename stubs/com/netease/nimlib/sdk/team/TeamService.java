/*
 * Stand-in for the NetEase NIM SDK's TeamService: the teams created here, held in memory.
 */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamService {
    private final List<Team> teams = new ArrayList<>();

    public List<Team> queryTeamListBlock() {
        return new ArrayList<>(teams);
    }

    public Team queryTeamBlock(String teamId) {
        for (Team team : teams) {
            if (team.getId().equals(teamId)) {
                return team;
            }
        }
        return null;
    }

    /**
     * Adds the accounts to the team. The result lists the accounts that could not join: none, as
     * teams here have no size limit. An unknown team fails with 803, the SDK's "team not found".
     */
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        Team team = queryTeamBlock(teamId);
        if (team == null) {
            return new InvocationFuture<>(null, 803);
        }
        team.addMembers(accounts);
        return new InvocationFuture<List<String>>(new ArrayList<String>());
    }

    /**
     * Creates a team with the next id (the stand-in's own, used by TeamCreateHelper).
     */
    public Team createTeam(String name, List<String> members) {
        Team team = new Team(String.valueOf(teams.size() + 1), name, members);
        teams.add(team);
        return team;
    }
}
