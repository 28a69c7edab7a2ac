/*
 * Stand-in for the NetEase UIKit's ContactDataProvider: finds the friends (type 1) and teams
 * (type 2) of the in-memory NIM state whose id or name holds the query. Messages (type 4) are
 * never found, as none is kept.
 */
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nim.uikit.business.contact.core.query.IContactDataProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

public class ContactDataProvider implements IContactDataProvider {
    private final int[] itemTypes;

    public ContactDataProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public List<AbsContactItem> provide(String query) {
        List<AbsContactItem> items = new ArrayList<>();
        for (int itemType : itemTypes) {
            if (itemType == 1) {
                for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
                    String name = NIMClient.getService(UserService.class).getUserInfo(account).getName();
                    addIfFound(items, query, account, name, itemType);
                }
            } else if (itemType == 2) {
                for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                    addIfFound(items, query, team.getId(), team.getName(), itemType);
                }
            }
        }
        return items;
    }

    private static void addIfFound(List<AbsContactItem> items, String query, final String id, final String name, int itemType) {
        if (query != null && !id.toLowerCase().contains(query.toLowerCase()) && !name.toLowerCase().contains(query.toLowerCase())) {
            return;
        }
        items.add(new ContactItem(new IContact() {
            @Override
            public String getContactId() {
                return id;
            }

            @Override
            public String getDisplayName() {
                return name;
            }
        }, itemType));
    }
}
